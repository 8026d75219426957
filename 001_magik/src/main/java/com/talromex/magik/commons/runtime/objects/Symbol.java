/*
 * Interned names: the private constructor is reached only through newSymbol, which keeps one
 * instance per string in a shared concurrent table, so equal text means the same object and
 * identity comparison suffices. A symbol exposes its text as a read-only CharSequence and as a
 * char16 indexed primitive. It answers Magik queries and builds concatenations that yield further
 * interned symbols. It converts names to and from a backslash-escaped JVM method-name form, and
 * serializes through a proxy that re-interns on read.
 */
package com.talromex.magik.commons.runtime.objects;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.interop.annotations.MagikMethod;
import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Char16Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.IndexDelegate;

import java.io.Serializable;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

public class Symbol
implements Comparable<Symbol>, CharSequence, IndexFormatMixin, Serializable {
    private static final long serialVersionUID = -4098127245935339283L;
    /**
     * Declared before the constants below because static initializers run in textual order and
     * each newSymbol call reads this table.
     */
    private static final ConcurrentHashMap<String, Symbol> symbolTable = new ConcurrentHashMap<String, Symbol>();
    public static final Symbol READ = newSymbol("read");
    public static final Symbol READABLE = newSymbol("readable");
    public static final Symbol WRITE = newSymbol("write");
    public static final Symbol WRITABLE = newSymbol("writable");
    public final String      symbolName;
    /**
     * Built on the first getMethodHandle call and cached; transient because serialization writes
     * only the name.
     */
    private transient MethodHandle constantMH;

    private Symbol(String symbolName) {
        this.symbolName = symbolName;
        this.constantMH = null;
    }

    /**
     * Lookup only: returns null for a name never interned, where newSymbol would create it.
     */
    public static Symbol getSymbol(String name) {
        if (name == null) throw new NullPointerException();
        return symbolTable.get(name);
    }

    /**
     * computeIfAbsent makes creation atomic per name, so concurrent callers with the same text get
     * one instance; null is rejected up front because ConcurrentHashMap takes no null keys.
     */
    public static Symbol newSymbol(String name) {
        if (name == null) throw new NullPointerException();
        return symbolTable.computeIfAbsent(name, (n)->new Symbol(n));
    }

    /**
     * Decodes before interning, e.g. the method name a\pb yields the symbol a.b; malformed escapes
     * throw IllegalArgumentException.
     */
    public static Symbol newUnescapingJVMMethodName(String unescapedName) {
        return newSymbol(unescapeJVMMethodName(unescapedName));
    }

    public final Boolean stringEquals(Char16Vector another) {
        return symbolName.equals(another.toJavaValue());
    }

    public final Boolean stringDoesNotEquals(Char16Vector another) {
        return !stringEquals(another);
    }

    public final Symbol plus(Symbol another) {
        return newSymbol(symbolName + another.symbolName);
    }
    
    public final Symbol plusString(Char16Vector another) {
        return newSymbol(symbolName + another.toJavaValue());
    }
    
    public final Symbol plus(String another) {
        return newSymbol(symbolName + another);
    }

    @Override
    public String toString() {
        return symbolName;
    }

    @Override
    public int length() {
        return symbolName.length();
    }

    @Override
    public char charAt(int index) {
        return symbolName.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return symbolName.subSequence(start, end);
    }

    @Override
    public IntStream chars() {
        return symbolName.chars();
    }

    @Override
    public IntStream codePoints() {
        return symbolName.codePoints();
    }


    /**
     * This will return the Java method name for this symbol.
     *
     * Characters that are not allowed in JVM method names are
     * converted into backslash escape strings i.e. . -> \p
     */
    public String asEscapedMethodName() {
        return escapedJVMMethodName(symbolName);
    }

    /**
     * The handle takes no arguments and returns this symbol typed as Object.
     */
    public MethodHandle getMethodHandle() {
        if (constantMH == null) {
            constantMH = MethodHandles.constant(Object.class, this);
        }
        return constantMH;
    }

    /**
     * The backslash itself is doubled, so in escaped text every backslash starts a two-character
     * code; characters without a case pass through unchanged.
     */
    private static String jvmEscapedCharacter(char c) {
        switch(c) {
        case '/':
            return "\\s";
        case '.':
            return "\\p";
        case ';':
            return "\\c";
        case '<':
            return "\\l";
        case '>':
            return "\\g";
        case '[':
            return "\\b";
        case '\\':
            return "\\\\";
        }
        return String.valueOf(c);
    }

    private static char jvmUnescapedCharacter(char c) {
        switch (c) {
        case 's':
            return '/';
        case 'p':
            return '.';
        case 'c':
            return ';';
        case 'l':
            return '<';
        case 'g':
            return '>';
        case 'b':
            return '[';
        case '\\':
            return '\\';
        }
        throw new IllegalArgumentException("Invalid escape sequence for char " + c);
    }

    public static String escapedJVMMethodName(String symbol){
        StringBuffer buf = new StringBuffer(symbol.length() * 2);
        for(int i = 0; i < symbol.length(); i++) {
            buf.append(jvmEscapedCharacter(symbol.charAt(i)));
        }
        return buf.toString();
    }

    /**
     * On a backslash the following character is consumed as the code by advancing i, so a pair of
     * backslashes followed by p decodes to one backslash then p, not to a dot.
     */
    public static String unescapeJVMMethodName(String symbol) {
        StringBuffer buf = new StringBuffer(symbol.length());
        for(int i = 0; i < symbol.length(); i++) {
            char ch = symbol.charAt(i);
            if (ch == '\\') {
                // A trailing backslash has no code after it, so the name is rejected instead of
                // reading past the end.
                if (i + 1 >= symbol.length()) throw new IllegalArgumentException("Invalid escape sequence for name " + symbol);
                ch = jvmUnescapedCharacter(symbol.charAt(++i));
            }
            buf.append(ch);
        }
        return buf.toString();
    }

    /**
     * Receiver is ignored. With one argument, a symbol comes back as is, a char16 vector is
     * interned and anything else gives null. With several, each toString() is appended in order,
     * e.g. symbol ab plus vector cd gives symbol abcd, and any argument of another type makes the
     * result null.
     */
    @MagikMethod(value = "fast_concatenation()", isPrivate = true)
    public static final Object fastConcatenation(Object receiver, Object... args) {
        if (args.length == 1) {
            Object arg = args[0];
            if (arg instanceof Symbol) {
                return arg;
            }
            else if (arg instanceof Char16Vector) {
                return newSymbol(arg.toString());
            }
            else {
                return null;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof Symbol || arg instanceof Char16Vector) {
                sb.append(arg.toString());
            }
            else {
                return null;
            }
        }
        return newSymbol(sb.toString());
    }

    /**
     * Magik three-way comparison: Maybe.MAYBE when the names match, else true if this name sorts
     * first by String.compareTo and false if after, e.g. abc cf abd is true and b cf a is false;
     * the Char16Vector overload applies the same rule to the vector's Java value.
     */
    public final Object cf(Symbol another) {
        if (this.symbolName.equals(another.symbolName)) {
            return Maybe.MAYBE;
        }
        return this.symbolName.compareTo(another.symbolName) < 0;
    }

    public final Object cf(Char16Vector another) {
        if (this.symbolName.equals(another.toJavaValue())) {
            return Maybe.MAYBE;
        }
        return this.symbolName.compareTo(another.toJavaValue()) < 0;
    }

    @Override
    public int compareTo(Symbol other) {
        return this.symbolName.compareTo(other.symbolName);
    }

    /**
     * Receiver is ignored; symbols return unchanged, char16 vectors are interned by their Java
     * value, and other arguments give null.
     */
    @MagikMethod("intern()")
    public static Object intern(Symbol receiver, Object thingToIntern) {
        if (thingToIntern instanceof Symbol) {
            return thingToIntern;
        }
        else if (thingToIntern instanceof Char16Vector) {
            return newSymbol(((Char16Vector)thingToIntern).toJavaValue());
        }
        else {
            return null;
        }
    }

    /**
     * The index reads wrap the name in a fresh Char16Vector on each call and delegate to it, so
     * they follow char16 vector rules without storing a char array.
     */
    @Override
    public Integer getSize() {
        return new Char16Vector(symbolName).getSize();
    }

    @Override
    public Object at0(int index) {
        return new Char16Vector(symbolName).at0(index);
    }

    @Override
    public Object at0Becomes(int index, Object newCharacter) {
        // No code should ever get here; symbols are immutable.
        return new Char16Vector("Shouldn't ever get here");
    }

    @Override
    public Object subseq0(int start, int length) {
        return new Char16Vector(symbolName).subseq0(start, length);
    }

    @Override
    public Object replaceSubseq0(int start, int length, Object sequence, int array_offset) {
        SystemError.assertThat(false, "Can't symbol.replace_subseq()");
        return null;
    }

    @Override
    public void fillWith1(Object filler, int start, int end) {
        SystemError.assertThat(false, "Can't symbol.fill_with()");
    }

    @Override
    public String unwrapPrimData() {
        return symbolName;
    }

    /**
     * Char16 storage ties symbols to Char16Array and UDT_C16, the same datatype
     * PrimitiveHolderUtil gives Strings and char arrays.
     */
    @Override
    public Class<? extends IndexDelegate> getUnderlyingClass() {
        return Char16Array.class;
    }

    @Override
    public UnderlyingDatatype underlyingDataType() {
        return UnderlyingDatatype.UDT_C16;
    }

    /**
     * rawArray must be a char[]; the result is the interned symbol for that text, so wrapping
     * edited characters yields another symbol and leaves this one unchanged.
     */
    @Override
    public Symbol cloneAndWrapPrimData(Object rawArray) {
        return newSymbol(new String((char[])rawArray));
    }

    @Override
    public void checkForBounds(int position) {
        // Positions 0 through length inclusive pass: for abc, 3 is accepted while -1 and 4 throw
        // GenericPrimitiveFailure.
        if (position < 0 || position > symbolName.length()) throw new GenericPrimitiveFailure();
    }

    // Serialisation code
    private Object writeReplace(){
        // Only the name is written; SerialisedForm.readResolve re-interns it, so a deserialized
        // symbol is the existing instance for that text.
        return new SerialisedForm(this.symbolName);
    }

    private static class SerialisedForm implements Serializable{
        private String symbolName;
        SerialisedForm(String symbolName) {
            this.symbolName = symbolName;
        }
        private Object readResolve() {
            return Symbol.newSymbol(symbolName);
        }
    }

    @MagikMethod(value = "chevroned?")
    public final Object isChevroned() {
        return Symbol.isChevroned(symbolName);
    }

    /**
     * The static tests work on raw strings by suffix, so a^<< counts as both chevroned and boot
     * chevroned.
     */
    public static boolean isChevroned(String symbol) {
        return symbol.endsWith("<<");
    }

    @MagikMethod(value = "boot_chevroned?")
    public final Object isBootChevroned() {
        return Symbol.isBootChevroned(symbolName);
    }

    public static boolean isBootChevroned(String symbol) {
        return symbol.endsWith("^<<");
    }

    @MagikMethod(value = "parenthesised?")
    public final Object isParenthesised() {
        return Symbol.isParenthesised(symbolName);
    }

    public static boolean isParenthesised(String symbol) {
        return symbol.endsWith("()");
    }

    @MagikMethod(value = "indexed?")
    public final Object isIndexed() {
        return Symbol.isIndexed(symbolName);
    }

    /**
     * Requires a closing bracket at the end and an opening one anywhere, e.g. x[] and at[i]
     * qualify but x] does not.
     */
    public static boolean isIndexed(String symbol) {
        return symbol.endsWith("]") && symbol.indexOf('[') != -1;
    }

    /**
     * Each with_ method appends its suffix through plus, so the result is interned, e.g.
     * with_chevron on name gives name<<.
     */
    @MagikMethod(value = "with_chevron")
    public final Object withChevron() {
        return plus("<<");
    }

    @MagikMethod(value = "with_boot_chevron")
    public final Object withBootChevron() {
        return plus("^<<");
    }

    @MagikMethod(value = "with_parentheses")
    public final Object withParentheses() {
        return plus("()");
    }
}
