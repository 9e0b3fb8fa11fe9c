package com.jalmerel.utils;

import java.math.BigDecimal;

/**
 * 提供精确的计算方法，确保计算精度
 */
public class Arith {
    /**
     * 加法计算方法
     */
    public static double add(double v1,double v2){
        // Each operand is rounded half-up to one decimal place before adding, e.g. add(0.25, 0.14)
        // gives 0.3 + 0.1 = 0.4.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.setScale(1, BigDecimal.ROUND_HALF_UP).add(b2.setScale(1,BigDecimal.ROUND_HALF_UP)).doubleValue();
    }

    /**
     * 减法计算方法
     */
    public static double sub(double v1,double v2){
        // Like add, both operands are rounded to one decimal place first, e.g. sub(1.26, 0.04)
        // gives 1.3 - 0.0 = 1.3.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.setScale(1,BigDecimal.ROUND_HALF_UP).subtract(b2.setScale(1,BigDecimal.ROUND_HALF_UP)).doubleValue();
    }

    /**
     * 乘法计算方法
     */
    public static double mul(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        // Unlike add and sub, no rounding is applied here.
        return b1.multiply(b2).doubleValue();
    }

    /**
     *除法计算方法
     * @param v1 被除数
     * @param v2  除数
     * @param scale 精确度
     * @throws IllegalAccessException
     */
    public static double div(double v1,double v2,int scale) throws IllegalAccessException {
        // A v2 of 0 makes BigDecimal.divide throw ArithmeticException.
        if(scale<0){
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
