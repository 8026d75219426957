/*
 * Unchecked exception that carries an integer code and an array of extra data for a failed
 * primitive. Each code constant is built once at class load by a private helper that ORs a
 * subsystem base (0xa0000, 0x450000 and so on) with a small specific number, so the high bits name
 * the subsystem and the low bits the case. The constructors record the code and build a message
 * from its decimal value, and the static helpers at the end construct and throw in one step.
 */
package com.talromex.magik.commons;

/**
 * To be raised when a method wants to signal an exception
 * said exception will also be propagated into Magik Land
 */
public class PrimitiveException extends RuntimeException {

    private static final long serialVersionUID = -3840423743211502765L;

    /**
     * Example: makeDsExcp(27) gives 0xa0000 | 27 = 0xa001b, so this constant is 655387.
     */
    public static final int DS_FILE_CANNOT_BE_OPENED_ERROR = makeDsExcp(27);
    public static final int DS_VALUE_OUT_OF_RANGE_ERROR = makeDsExcp(75);

    public static final int DB_NON_COMPARABLE_COLLECTION = makeDbExcp(26);

    public static final int DM_EXCP_DATASTORE_ALREADY_INITIALISED = makeDmExcp(20);
    public static final int DM_EXCP_SEARCHPATH_ISNT_VEC = makeDmExcp(31);
    public static final int DM_EXCP_AREA_NOT_FOUND = makeDmExcp(2);
    public static final int DM_EXCP_TRYING_TO_STORE_WRONG_TYPE = makeDmExcp(14);
    public static final int DM_EXCP_BAD_DS_DATATYPE = makeDmExcp(12);
    public static final int DM_EXCP_BAD_ARRAY_LEN = makeDmExcp(4);
    public static final int DM_EXCP_CANT_PUT_16_INTO_8 = makeDmExcp(36);
    public static final int DM_EXCP_NOT_ENOUGH_KEYS = makeDmExcp(10);
    public static final int DM_EXCP_TOO_MANY_KEYS = makeDmExcp(11);
    public static final int DM_EXCP_GENERIC_FIELD_TYPE_ERROR = makeDmExcp(44);

    public static final int PS_EXCP_BAD_REF = makePrimSupportExcp(7);

    public static final int MAGIK_EXCP_GENERIC_PRIM_FAILURE = makeMagikExcp(1);
    public static final int MAGIK_EXCP_BAD_PRIM_ARGS = makeMagikExcp(2);
    public static final int MAGIK_EXCP_PRIM_INTERRUPTED = makeMagikExcp(4);
    public static final int MAGIK_EXCP_FILE_NOT_ACCESSIBLE = makeMagikExcp(14);
    public static final int MAGIK_EXCP_LOCK_NOT_HELD = makeMagikExcp(27);

    public static final int DSDRAW_GEOM_UNRECOG_LINK = makeDsDrawExcp(4, 2);

    public static final int GEOM_EXCP_UNINITIALISE  = makeGeomException(10);

    // ACPT
    public static final int ACPT_UNRECOGNISED_CLASS = makeAcptException(1);
    public static final int ACPT_BAD_LENGTH = makeAcptException(5);
    public static final int ACPT_LENGTH_TOO_LONG = makeAcptException(12);
    public static final int ACPT_UNSUPPORTED_TYPE = makeAcptException(32);
    public static final int ACPT_CONVERSION_ERROR = makeAcptException(33);
    public static final int ACPT_OUT_OF_RANGE = makeAcptException(34);
    public static final int ACPT_BAD_HETERO_TYPE = makeAcptException(35);
    public static final int ACPT_BAD_TYPE = makeAcptException(37);
    public static final int ACPT_NO_RECORD_ON_JOIN = makeAcptException(39);
    public static final int ACPT_LENGTH_MISMATCH = makeAcptException(44);
    public static final int ACPT_NFIELDS_MISMATCH = makeAcptException(45);
    public static final int ACPT_FLAVOUR_MISMATCH = makeAcptException(46);
    public static final int ACPT_FIELD_FLAGS_MISMATCH = makeAcptException(47);
    public static final int ACPT_DISCRIM_MISMATCH = makeAcptException(48);
    public static final int ACPT_SCALAR_TYPE_MISMATCH = makeAcptException(49);
    public static final int ACPT_RECURSIVE_TYPE_MISMATCH = makeAcptException(54);
    
    // Registry
    public static final int REG_EXCP_OPEN_FAILED = makeRegistryException(1);
    public static final int REG_EXCP_INVALID_DATA_TYPE = makeRegistryException(2);
    public static final int REG_EXCP_INVALID_VALUE_INDEX = makeRegistryException(3);
    public static final int REG_EXCP_ACCESS_DENIED = makeRegistryException(4);
    public static final int REG_EXCP_INVALID_KEY = makeRegistryException(5);
    public static final int REG_EXCP_NOT_FOUND = makeRegistryException(6);


    /** Combines the datastore subsystem code with the given code. */
    private static int makeDsExcp(final int excepCode) {
        // The two parts are combined with OR rather than addition, so a specific code at or above
        // 0x10000 would set subsystem bits and could match another subsystem's code.
        return 0xa0000 | excepCode;
    }

    /** Combines the registry subsystem code with the given code. */
    private static int makeRegistryException(final int excepCode) {
        return 0x120000 | excepCode;
    }


    /** Combines the database subsystem code with the given code. */
    private static int makeDbExcp(final int excepCode) {
        return 0x140000 | excepCode;
    }

    /** Combines the primitive support subsystem code with the given code. */
    private static int makePrimSupportExcp(final int excepCode) {
        return 0xD0000 | excepCode;
    }

    /** Combines the geometry subsystem code with the given code. */
    private static int makeGeomException(final int excepCode) {
        return 0x150000 | excepCode;
    }

    /** Combines the drawing subsystem code, the drawing sub-subsystem code and the given code. */
    private static int makeDsDrawExcp(final int dsDrawSubSystemCode, final int specificCode) {
        // The sub-subsystem code is shifted into bits 8 to 15, so both parts must stay below 0x100
        // to keep them apart; with (4, 2) the result is 0x1a0000 | 0x400 | 2 = 0x1a0402.
        return 0x1a0000 | (dsDrawSubSystemCode<<8) | specificCode;
    }

    /** Combines the ACPT subsystem code with the given code. */
    private static int makeAcptException(final int excepCode) {
        return 0x1b0000 | excepCode;
    }

    /** Combines the Magik subsystem code with the given code. */
    private static int makeMagikExcp(final int excepCode) {
        return 0x2A0000 | excepCode;
    }

    /** Combines the datastore manager subsystem code with the given code. */
    private static int makeDmExcp(final int excepCode) {
        return 0x450000 | excepCode;
    }

    /**
     * Protected, so subclasses can set or replace the data after construction.
     */
    protected Object[] exceptionData;
    private int exceptionCode;

    public PrimitiveException(final int exceptionCode) {
        // The message shows the code in decimal; for example, MAGIK_EXCP_BAD_PRIM_ARGS (0x2A0002)
        // gives "Prim exception: 2752514".
        super("Prim exception: " + exceptionCode);
        this.exceptionCode = exceptionCode;
        // An empty array rather than null, so exceptions made with this constructor always return
        // a usable array from getExceptionData.
        exceptionData = new Object[] {};
    }

    public PrimitiveException(final int exceptionCode, final Object[] exceptionData) {
        super("Prim exception: " + exceptionCode);
        this.exceptionCode = exceptionCode;
        // Stores the array reference as passed, without copying it; a null here is returned
        // unchanged by getExceptionData.
        this.exceptionData = exceptionData;
    }

    public PrimitiveException(final int exceptionCode, final Object[] exceptionData, final Throwable cause) {
        // Keeps the cause for the stack trace; the code and data are handled as in the
        // two-argument constructor.
        super("Prim exception: " + exceptionCode, cause);
        this.exceptionCode = exceptionCode;
        this.exceptionData = exceptionData;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    /**
     * Returns the stored array itself, so a change made by one caller is seen by every later
     * reader.
     */
    public Object[] getExceptionData() {
        return exceptionData;
    }

    /*
     * Convenience methods that throw the common primitive exceptions.
     */

    public static void badPrimArgs(final int expectedType, final int argPos, final Object arg) {
        // Always throws and never returns. The data holds the argument position first, then the
        // expected type, then the offending argument, which is a different order from the
        // parameters.
        throw new PrimitiveException(MAGIK_EXCP_BAD_PRIM_ARGS, new Object[] { argPos, expectedType, arg });
    }

    public static void outOfRange() {
        // Like the helpers below, this passes no data, so the thrown exception carries an empty
        // data array.
        throw new PrimitiveException(DS_VALUE_OUT_OF_RANGE_ERROR);
    }

    public static void badDsDatatype() {
        throw new PrimitiveException(DM_EXCP_BAD_DS_DATATYPE);
    }

    public static void cantPut16Into8() {
        throw new PrimitiveException(DM_EXCP_CANT_PUT_16_INTO_8);
    }

    public static void wrongType() {
        throw new PrimitiveException(DM_EXCP_TRYING_TO_STORE_WRONG_TYPE);
    }

    public static void badArrayLength() {
        throw new PrimitiveException(DM_EXCP_BAD_ARRAY_LEN);
    }

}
