/*
 * Holds groups of Integer constants, most groups counting up from 0, plus runs of negative and
 * positive values and a default of 0. Interface fields are implicitly static and final, so none
 * can be reassigned.
 */
package com.valtarex.util;

public interface Constants
{
    /**
     * Autoboxed values between -128 and 127 come from Integer's shared cache, so CONST_01,
     * CONST_05 and DEFAULT_VALUE are the same object and compare equal with ==.
     */
    public static Integer CONST_01 = 0;
    public static Integer CONST_02 = 1;
    public static Integer CONST_03 = 2;
    public static Integer CONST_04 = 3;
    public static Integer CONST_05 = 0;
    public static Integer CONST_06 = 1;
    public static Integer CONST_07 = 2;
    public static Integer CONST_08 = 3;
    public static Integer CONST_09 = 4;
    public static Integer CONST_10 = 0;
    public static Integer CONST_11 = 1;
    public static Integer CONST_12 = 3;
    public static Integer CONST_13 = 4;
    public static Integer CONST_14 = 5;
    public static Integer CONST_15 = 6;
    public static Integer CONST_16 = 7;
    public static Integer CONST_17 = 9;
    public static Integer CONST_18 = 12;
    public static Integer CONST_19 = 15;
    public static Integer CONST_20 = 18;
    public static Integer CONST_21 = 21;
    public static Integer CONST_22 = 23;
    public static Integer CONST_23 = 1;
    public static Integer CONST_24 = 10;
    /**
     * new Integer makes a distinct object, so CONST_25 == CONST_01 is false although equals
     * returns true; only equals treats them as the same.
     */
    public static Integer CONST_25 = new Integer(0);
    public static Integer CONST_26 = 1;
    public static Integer CONST_27 = 2;
    public static Integer CONST_28 = 3;
    public static Integer CONST_29 = 0;
    public static Integer CONST_30 = 1;
    public static Integer CONST_31 = 1;
    public static Integer CONST_32 = 0;
    public static Integer CONST_33 = 1;
    public static Integer CONST_34 = 2;
    public static Integer CONST_35 = 3;
    public static Integer CONST_36 = 30;

    /**
     * Each of these is its own object too; the values run -6 to -1 and 1 to 5, with no 0 between
     * them.
     */
    public static Integer CONST_37 = new Integer(-6);
    public static Integer CONST_38 = new Integer(-5);
    public static Integer CONST_39 = new Integer(-4);
    public static Integer CONST_40 = new Integer(-3);
    public static Integer CONST_41 = new Integer(-2);
    public static Integer CONST_42 = new Integer(-1);
    public static Integer CONST_43 = new Integer(1);
    public static Integer CONST_44 = new Integer(2);
    public static Integer CONST_45 = new Integer(3);
    public static Integer CONST_46 = new Integer(4);
    public static Integer CONST_47 = new Integer(5);

    public static Integer DEFAULT_VALUE = 0;


}
