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
        // Operands are added as their decimal values without rounding, e.g. add(0.25, 0.14)
        // gives 0.39.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 减法计算方法
     */
    public static double sub(double v1,double v2){
        // Like add, both operands are used without rounding, e.g. sub(1.26, 0.04)
        // gives 1.22.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 乘法计算方法
     */
    public static double mul(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        // As in add and sub, no rounding is applied here.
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
