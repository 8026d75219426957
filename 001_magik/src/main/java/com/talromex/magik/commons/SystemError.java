/*
 * Unchecked Error for serious internal failures. assertThat and throwInternalError both end in
 * fail, which adds a fixed prefix to the message, logs at error level and throws. logInternalError
 * only logs at debug level and returns.
 */
package com.talromex.magik.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * To be raised to signal a serious failure in Alchemy.
 */
public class SystemError extends Error {

    protected static final Logger LOG = LoggerFactory.getLogger(SystemError.class);

    private static final String SERIOUS_PROBLEM_MESSAGE = "A serious problem was encountered in Alchemy";

    public SystemError(final String msg) {
        super(msg);
    }

    private SystemError(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    public static void assertThat(final boolean assertion) {
        assertThat(assertion, null);
    }

    public static void assertThat(final boolean assertion, final String msg) {
        if(!assertion) {
            fail(null, msg);
        }
    }

    public static void throwInternalError(final Throwable cause) {
        throwInternalError(cause, null);
    }

    public static void throwInternalError(final Throwable cause, final String msg) {
        fail(cause, msg);
    }

    public static void logInternalError(final Throwable cause) {
        logInternalError(cause, "");
    }

    public static void logInternalError(final Throwable cause, final String msg) {
        // Logs the problem without raising an error
        final String exMessage =  SERIOUS_PROBLEM_MESSAGE + ": " +  msg;
        // Logged at debug level, so this appears only when debug logging is enabled.
        LOG.debug(exMessage, cause);
    }

    private static void fail(final Throwable cause, String msg) throws SystemError {
        // A null message becomes empty, so the text always starts with the fixed prefix followed
        // by ": ".
        if(msg == null) {
            msg = "";
        }
        msg = SERIOUS_PROBLEM_MESSAGE + ": " + msg;
        final SystemError toBeRaised = new SystemError(msg, cause);
        // The error is logged before it is thrown, so the failure is recorded even if a caller
        // catches it.
        LOG.error(msg, toBeRaised);
        throw toBeRaised;
    }
}
