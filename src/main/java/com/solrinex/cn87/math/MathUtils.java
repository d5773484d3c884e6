package com.solrinex.cn87.math;

import java.util.List;

public class MathUtils {

    /**
     * 将输入的String数组转为float数组
     *
     * @param strs
     * @return
     */
    public static float[] stringToFloat(String[] strs) {
        // Null or empty input gives an empty array, never null.
        if (strs == null || strs.length == 0) {
            return new float[]{};
        }
        float[] numbers = new float[strs.length];
        // All or nothing: one unparsable or null entry makes the whole result empty, not partial.
        try {
            for (int i = 0; i < strs.length; i++) {
                numbers[i] = Float.parseFloat(strs[i]);
            }
        } catch (Exception e) {
            return new float[]{};
        }
        return numbers;
    }

    /**
     * 将输入的String数组List<String>转为float数组
     *
     * @param strs
     * @return
     */
    public static float[] stringToFloat(List<String> strs) {
        if (strs == null || strs.size() == 0) {
            return new float[]{};
        }
        float[] numbers = new float[strs.size()];
        // As with the array overload, any bad entry empties the whole result.
        try {
            for (int i = 0; i < strs.size(); i++) {
                numbers[i] = Float.parseFloat(strs.get(i));
            }
        } catch (Exception e) {
            return new float[]{};
        }
        return numbers;
    }

    /**
     * 数组排序，小的在前，大的在后
     *
     * @param num
     * @return
     */
    public static float[] paixu(float[] num) {
        // Bubble sort in place, ascending; the same array is returned, so callers see their input
        // reordered. A null array throws.
        int length = num.length;
        for (int ii = 0; ii < length - 1; ii++) {
            for (int jj = 0; jj < length - 1 - ii; jj++) {
                // Strict > leaves equal values in their original order.
                if (num[jj] > num[jj + 1]) {  //交换两数位置
                    float temp = num[jj];
                    num[jj] = num[jj + 1];
                    num[jj + 1] = temp;
                }
            }
        }
        return num;
    }

    /**
     * 组合公式
     *
     * @param n n数量
     * @param m m颗数
     * @return
     */
    public static int combination(int n, int m) {
        // Returns 0 when choosing more than available; m of 0 skips the loop and returns 1.
        if (n < m) {
            return 0;
        }
        long resNum = 1;
        int keyNum = 1;
        int resi = m;
        // Each step multiplies in one falling term of n and divides by the next rising term, so every
        // partial result is an exact count. For example, n=5 and m=2 gives 5/1 = 5, then 5*4/2 = 10.
        while (resi >= 1) {
            resNum = resNum * n / keyNum;
            keyNum++;
            n--;
            m--;
            resi--;
        }
        return (int) resNum;
    }
}
