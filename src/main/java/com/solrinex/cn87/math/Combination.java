/*
 * Computes combination totals over a row of matches: how many picks a set of subset sizes yields
 * from per-match option counts, and the summed odds products for the same picks. Callers pass
 * per-match counts or odds, the subset sizes in chuan, ascending indices in dan that are set aside
 * from the enumeration, and for the Comb methods the inner sizes in chuanAtom. The recursive count
 * overloads enumerate subsets, either collecting comma-terminated index strings or adding up
 * products. countZhuComb and both HHGG methods sort each pick's values with paixu and cache the
 * total of each sorted pattern under its getCode key, weighting it by how often it occurs.
 */
package com.solrinex.cn87.math;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Combination {

    /**
     * Shared by every call; countBonus clears it first.
     */
    static List<String> combinations = new ArrayList<String>();

    private static void printSubsets(int i, String str, int []num ) {
        // Takes the skip branch before the include branch, so num {1, 2} prints "", "2,", "1," and
        // "1,2,".
        if (i == num.length) {

            System.out.println(str);
        } else {
            printSubsets(i + 1, str,  num);
            printSubsets(i + 1, str + num[i]+",", num);
        }
    }


    public static long countZhu(int[] matches, int[] chuan, int[] dan) {

        MyLong result = new MyLong();
        // j counts the dan indices passed so far, so i - j is the next free slot in
        // selectableMatches. This holds only while dan is ascending and has no duplicates.
        int j = 0;
        //已跳过的胆码场次个数
        int[] selectableMatches = new int[matches.length - dan.length];
        int i;
        
        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = matches[i];
        }

        // Only chuan[i] - dan.length further matches are chosen. For example, matches {2, 3, 1}
        // with chuan {2} and dan {0} leave {3, 1}; the size-1 subsets add up to 4, and the dan
        // factor of 2 then gives 8.
        for (i = 0; i < chuan.length; i++)
            count(0, 1, result, selectableMatches, chuan[i] - dan.length);        // 需要去掉胆的偏移量
        //乘上胆码场次的选项数
        long ret = result.get();
        // Multiplying the summed total by each dan match's count gives the same result as
        // multiplying every subset product, because the same factor applies to all of them.
        if (dan.length > 0) {
            for (int k = 0; k < dan.length; k++)
                ret = ret * matches[dan[k]];
        }
        return ret;
    }

    //把每个场次的选项编码为 场次*100+选项序号
    private static String[][] recomb(int[] index, int[] matches) {

        // Each option is written as match*100+option. For example, index {0, 2} with matches[2] =
        // 3 gives {"0", "1"} and {"200", "201", "202"}.
        String[][] groups = new String[index.length][];
        for (int i = 0; i < index.length; i++) {
            groups[i] = new String[matches[index[i]]];
            for (int j = 0; j < matches[index[i]]; j++) {
                groups[i][j] = 100 * index[i] + j + "";
            }
        }
        return groups;
    }

    //混合过关的情况下把选项编码为 场次*10+玩法序号
    private static String[][] recomb(int[] index, int[][] matches) {

        // Entries are written as match*10+entry, which paixu(int[], int[][]) decodes with /10 and
        // %10, so a row must have at most 10 entries.
        String[][] groups = new String[index.length][];
        for (int i = 0; i < index.length; i++) {
            groups[i] = new String[matches[index[i]].length];
            for (int j = 0; j < matches[index[i]].length; j++) {
                groups[i][j] = 10 * index[i] + j + "";
            }
        }
        return groups;
    }
    //在拆分的过程中把各场次的浮点赔率转成字符串集合
    private static String[][] recomb(int[] index, float[][] matches) {

        // Each odds value takes Java's float string form, and stringToDouble later parses it back.
        String[][] groups = new String[index.length][];
        for (int i = 0; i < index.length; i++) {
            groups[i] = new String[matches[index[i]].length];
            for (int j = 0; j < matches[index[i]].length; j++) {
                groups[i][j] = matches[index[i]][j] + "";
            }
        }
        return groups;
    }

    //递归求各组字符串的笛卡尔积，结果以逗号连接放在第一组
    private static String[][] doExchange(String[][] doubleArrays) {
        // Merges the first two rows into their comma-joined product and recurses until only one
        // row is left. For example, {"a","b"}, {"c"}, {"d","e"} become {"a,c","b,c"}, {"d","e"}
        // and then {"a,c,d","a,c,e","b,c,d","b,c,e"}. A single row is returned unchanged.
        int len = doubleArrays.length;
        if (len >= 2) {
            int len1 = doubleArrays[0].length;
            int len2 = doubleArrays[1].length;
            int len3 = len1 * len2;
            String[] temp = new String[len3];
            int index = 0;
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    temp[index] = doubleArrays[0][i] + "," + doubleArrays[1][j];
                    index++;
                }
            }
            // Input row i moves to slot i - 1, and slot 0 is filled with the merged row after the
            // loop.
            String[][] newArray = new String[len - 1][];
            for (int i = 2; i < len; i++) {
                newArray[i - 1] = doubleArrays[i];
            }
            newArray[0] = temp;
            doubleArrays = doExchange(newArray);
        }
        return doubleArrays;
    }


    //把模板按照投注模型拆成一般模型
    public static ArrayList<String> chaiDan(int[] matches, int[] chuan, int[] dan) {

        // Unlike the counting methods, this one collects the dan indices into danPrefix and puts
        // them in front of every combination, so each result string holds one option code per dan
        // match and per chosen match.
        ArrayList<String> combination = new ArrayList<String>();
        ArrayList<String> result = new ArrayList<String>();


        int[] selectableMatches = new int[matches.length - dan.length];
        int i, j = 0;

        String danPrefix = "";
        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j])) {
                danPrefix += i + ",";
                j++;
            } else
                selectableMatches[i - j] = i;
        }
        for (i = 0; i < chuan.length; i++)
            count(0, "", combination, selectableMatches, chuan[i] - dan.length);        // 需要去掉胆的偏移量
        for (i = 0; i < combination.size(); i++) {
            String temp = danPrefix + combination.get(i);
            // split drops the empty piece after the trailing comma. For example, matches {2, 1, 3}
            // with chuan {2} and dan {0} give "0,1," and "0,2,", which expand to 2×1 + 2×3 = 8
            // strings, the same as countZhu.
            String[] ss = temp.split(",");
            int[] pailieM = new int[ss.length];
            for (int k = 0; k < ss.length; k++) {
                pailieM[k] = Integer.parseInt(ss[k]);
            }
            String[][] recomb = recomb(pailieM, matches);
            String[][] pailieReality = doExchange(recomb);
            for (int i1 = 0; i1 < pailieReality[0].length; i1++) {
                String danzhu = pailieReality[0][i1];
                result.add(danzhu);

            }
        }
        return result;
    }


    /*
    *
    * 竞彩混合单拆
    * */
    public static long countZhuCombHHGG(int[][] matches, int[] chuan, int[] dan, int[] chuanAtom) {

        // counter records how often each sorted pattern occurs and db stores its total. The dan
        // indices only shorten the subset size here and are not added to the combinations.
        ArrayList<String> combination = new ArrayList<String>();
        MyLong reality = new MyLong();
        HashMap<String, Integer> counter = new HashMap<String, Integer>();
        HashMap<String, Long> db = new HashMap<String, Long>();
        long result = 0;

        int j = 0;
        //已跳过的胆码场次个数
        int[] selectableMatches = new int[matches.length - dan.length];
        int i;

        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = i;
        }

        for (i = 0; i < chuan.length; i++)
            count(0, "", combination, selectableMatches, chuan[i] - dan.length);

        for (i = 0; i < combination.size(); i++) {
            {
                String temp = combination.get(i);
                String[] ss = temp.split(",");           //混合过关组合i[2,3,4]
                int[] pailieM = new int[ss.length];
                for (int k = 0; k < ss.length; k++) {
                    pailieM[k] = Integer.parseInt(ss[k]);
                }

                String[][] recomb = recomb(pailieM, matches);
                String[][] pailieReality = doExchange(recomb);

                //把所有里面有相同组合的只计算一次，再统计出现次数
                for (int i1 = 0; i1 < pailieReality[0].length; i1++) {
                    String pl = pailieReality[0][i1];
                    // Sorting gives picks with the same values in a different order the same key,
                    // so the inner count runs once per pattern. For example, matches {{3, 1}, {2}}
                    // with chuan {2} and chuanAtom {2} give picks "0,10" and "1,10", patterns {2,
                    // 3} and {1, 2}, and a total of 6 + 2 = 8.
                    int[] ii = paixu(stringToInteger(pl), matches);
                    String code = getCode(ii);
                    if (counter.get(code) == null) {
                        // reality is reused across patterns, so it is zeroed before each new sum.
                        reality.set(0);
                        for (j = 0; j < chuanAtom.length; j++) {
                            count(0, 1, reality, ii, chuanAtom[j]);
                        }
                        counter.put(code, 1);
                        db.put(code, reality.get());
                    } else
                        counter.put(code, (counter.get(code) + 1));
                }
            }
        }

        // Each pattern's stored total is multiplied by the number of times it occurred.
        for (String key : counter.keySet()) {
            result += counter.get(key) * db.get(key);
        }
        return result;
    }

    public static String getCode(int[] source) {
        // Values are joined with no separator.
        String r = "";
        for (int v : source) {
            r += v;
        }
        return r;
    }

    public static String getCode(double[] source) {
        // Each value is followed by a comma, so {1.5, 3.0} gives "1.5,3.0,".
        String r = "";
        for (double v : source) {
            r += v+",";
        }
        return r;
    }

    public static int[] stringToInteger(String source) {
        // A trailing comma is harmless because split drops trailing empty strings; an empty piece
        // anywhere else makes parseInt throw.
        String[] s = source.split(",");
        int[] r = new int[s.length];
        for (int i = 0; i < s.length; i++)
            r[i] = Integer.parseInt(s[i]);
        return r;
    }
    public static double[] stringToDouble(String source) {
        String[] s = source.split(",");
        double[] r = new double[s.length];
        for (int i = 0; i < s.length; i++)
            r[i] = Double.parseDouble(s[i]);
        return r;
    }

    /*
    *
    *
    * 把1,2,0,1 --》 3,5,6,0 --》 0,3,5,6
    *
    * */
    public static int[] paixu(int[] index, int[] value) {
        int i;
        int len = index.length;
        // Fills a new array, so neither index nor value is changed, and then bubble-sorts it into
        // ascending order.
        int[] result = new int[len];
        for (i = 0; i < len; i++)
            result[i] = value[index[i]];

        for (int j = 0; j < len - 1; j++)
            for (i = 0; i < len - 1 - j; i++)
                if (result[i] > result[i + 1]) {        //交换两个元素
                    int temp = result[i];
                    result[i] = result[i + 1];
                    result[i + 1] = temp;
                }
        return result;
    }


    /*
     *
     *
     * 按 场次*10+玩法序号 取出选项数，再升序排列
     *
     * */
    public static int[] paixu(int[] index, int[][] value ) {
        int i;
        int len = index.length;
        int[] result = new int[len];

        // An encoded entry of 31 reads value[3][1].
        for (i = 0; i < len; i++)
            result[i] = value[index[i]/10][index[i]%10];


        for (int j = 0; j < len - 1; j++)
            for (i = 0; i < len - 1 - j; i++)
                if (result[i] > result[i + 1]) {        //交换两个元素
                    int temp = result[i];
                    result[i] = result[i + 1];
                    result[i + 1] = temp;
                }


        return result;
    }


    public static double[] paixu(double[] index) {
        int i;
        int len = index.length;

        // Sorts the given array in place and returns that same array.
        for (int j = 0; j < len - 1; j++)
            for (i = 0; i < len - 1 - j; i++)
                if (index[i] > index[i + 1]) {        //交换两个元素
                    double temp = index[i];
                    index[i] = index[i + 1];
                    index[i + 1] = temp;
                }

        return index;
    }


    public static long countZhuComb( int[] matches, int[] chuan, int[] dan, int[] chuanAtom) {

        // Uses the same caching as countZhuCombHHGG, but each subset maps straight to its option
        // counts with no per-match expansion. For example, matches {2, 1, 3} with chuan {3} and
        // chuanAtom {2} give one subset with pattern {1, 2, 3}, and 1×2 + 1×3 + 2×3 = 11.
        List<String> combination = new ArrayList<String>();
        MyLong reality = new MyLong();
        HashMap<String, Integer> counter = new HashMap<String, Integer>();
        HashMap<String, Long> db = new HashMap<String, Long>();
        long result = 0;

        int j = 0;
        //已跳过的胆码场次个数
        int[] selectableMatches = new int[matches.length - dan.length];
        int i;

        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = i;
        }

        for (i = 0; i < chuan.length; i++)
            count(0, "", combination, selectableMatches, chuan[i] - dan.length);

        for (i = 0; i < combination.size(); i++) {
            {
                String temp = combination.get(i);
                int[] ii = paixu(stringToInteger(temp), matches);
                String code = getCode(ii);
                if (counter.get(code) == null) {
                    reality.set(0);
                    for (j = 0; j < chuanAtom.length; j++) {
                        count(0, 1, reality, ii, chuanAtom[j]);
                    }
                    counter.put(code, 1);
                    db.put(code, reality.get());
                } else
                    counter.put(code, (counter.get(code) + 1));
            }
        }
        for (String key : counter.keySet()) {
            result += counter.get(key) * db.get(key);
        }
        return result;
    }

    public static double countBonus(float[] matches, int[] chuan , int[] dan) {

        // Sums the odds product of each subset, doubles the sum and then multiplies in the odds of
        // the dan matches. For example, matches {1.5, 2.0} with chuan {2} give 3.0 and a return of
        // 6.0.
        combinations.clear();
        int j = 0;
        MyDouble result = new MyDouble();
        double[] selectableMatches = new double[matches.length - dan.length];        //已跳过的胆码场次个数

        int i;

        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = matches[i];
        }

        for (i = 0; i < chuan.length; i++)
            count(0, 1.0, result, selectableMatches, chuan[i]- dan.length);        // 需要去掉胆的偏移量

        //乘以2，再乘上胆码场次的赔率
        double bonus = 2*result.get();
        if (dan.length > 0){
            for(int k=0; k<dan.length; k++)
                bonus = bonus * matches[dan[k]];

        }

        // Rounds to two decimal places.
        return Math.round(100.0 * bonus)/100.0;
    }

    //根据拆分的复式模型来计算奖金
    public static double countBonusComb( float[] matches, int[] chuan, int[] dan, int[] chuanAtom) {


        List<String> combination = new ArrayList<String>();

        // Every inner combination of every subset is appended here, duplicates included, and each
        // one is valued on its own.
        List<String> reality = new ArrayList<String>();
        double bonus = 0;

        int j = 0;
        //已跳过的胆码场次个数
        int[] selectableMatches = new int[matches.length - dan.length];
        int i;

        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = i;
        }

        for (i = 0; i < chuan.length; i++)
            count(0, "", combination, selectableMatches, chuan[i] - dan.length);        // 需要去掉胆的偏移量

        for (i = 0; i < combination.size(); i++) {
            String[] ss = combination.get(i).split(",");   //每一个组合是普通投注

            int j1 = 0;
            for ( j1 = 0; j1 < chuanAtom.length; j1++) {

                // ss holds the subset's match indices as strings, and this count joins size
                // chuanAtom[j1] groups of them into comma-terminated strings.
                count(0, "", reality, ss, chuanAtom[j1]);
            }
        }

        // For example, matches {1.5, 2.0, 3.0} with chuan {3} and chuanAtom {2} give "0,1,",
        // "0,2," and "1,2,", worth 6.0, 9.0 and 12.0, so the total is 27.0.
        for (i = 0; i < reality.size(); i++) {
            String[] ss = reality.get(i).split(",");   //每一个组合是普通投注
            double zhuBonus = 2;
            for (int k = 0; k < ss.length; k++) {
                //每个场次选中的赔率累积相乘
                zhuBonus = zhuBonus * matches[Integer.parseInt(ss[k])];
            }
            bonus += zhuBonus;
        }

        return Math.round(100.0 * bonus)/100.0;

    }


    public static double countBonusCombHHGG(float[][] matches, int[] chuan, int[] dan, int[] chuanAtom) {

        ArrayList<String> combination = new ArrayList<String>();
        MyDouble reality = new MyDouble();
        HashMap<String, Integer> counter = new HashMap<String, Integer>();
        HashMap<String, Double> db = new HashMap<String, Double>();
        double result = 0;

        int j = 0;
        //已跳过的胆码场次个数
        int[] selectableMatches = new int[matches.length - dan.length];
        int i;

        for (i = 0; i < matches.length; i++) {
            //筛选上面已经提取的胆码集合，无须组合。
            if (j < dan.length && (i == dan[j]))
                j++;
            else
                selectableMatches[i - j] = i;
        }

        for (i = 0; i < chuan.length; i++)
            count(0, "", combination, selectableMatches, chuan[i] - dan.length);

        for (i = 0; i < combination.size(); i++) {
            {
                String temp = combination.get(i);
                String[] ss = temp.split(",");           //混合过关组合i[2,3,4]
                int[] pailieM = new int[ss.length];
                for (int k = 0; k < ss.length; k++) {
                    pailieM[k] = Integer.parseInt(ss[k]);
                }

                String[][] recomb = recomb(pailieM, matches);
                String[][] pailieReality = doExchange(recomb);
                for (int i1 = 0; i1 < pailieReality[0].length; i1++) {

                    //把赔率串解析后升序排列，作为去重的键
                    String pl = pailieReality[0][i1];

                    // The key is the picked odds sorted in ascending order, so picks with the same
                    // odds share one computation.
                    double[] ii = paixu(stringToDouble(pl));
                    String code = getCode(ii);

                    if (counter.get(code) == null) {
                        reality.set(0);
                        for (j = 0; j < chuanAtom.length; j++) {
                            count(0, 1, reality, ii, chuanAtom[j]);
                        }
                        counter.put(code, 1);
                        db.put(code, reality.get());
                    } else
                        counter.put(code, (counter.get(code) + 1));

                }
            }
        }

        for (String key : counter.keySet()) {
            result += counter.get(key) * db.get(key);
        }

        // Rounding happens before doubling. For example, matches {{1.5, 2.0}, {3.0}} with chuan
        // {2} and chuanAtom {2} give keys "1.5,3.0," and "2.0,3.0,", worth 4.5 and 6.0. That makes
        // 10.5, and the method returns 21.0.
        result = Math.round(100.0 * result)/100.0;
        return 2*result;
    }

    /**
     * Adds every size-n subset of num from position i onward as a comma-terminated string, trying
     * the include branch first. A branch with too few items left, or with a negative n, adds
     * nothing, and a starting n of 0 adds str once.
     */
    private static void count(int i, String str, List<String> result, String[] num, int n) {
        if (n == 0) {
            result.add(str);
        } else if (i != num.length) {
            count(i + 1, str + num[i] + ",", result, num, n - 1);
            count(i + 1, str, result, num, n);
        }

    }


    /**
     * Enumerates the same way over int values: {4, 7, 9} with n 2 give "4,7,", "4,9," and "7,9,".
     */
    private static void count(int i, String str, List<String> result, int[] num, int n) {
        if (n == 0) {
            result.add(str);
        } else if (i != num.length) {
            count(i + 1, str + num[i] + ",", result, num, n - 1);
            count(i + 1, str, result, num, n);
        }

    }



    /**
     * Passes value times each size-n subset's product to result.add, so {1, 2, 3} with n 2 add 2,
     * 3 and 6.
     */
    private static void count(int i, int value, MyLong result, int[] num, int n) {

        if (n == 0) {
            result.add(value);
        } else if (i != num.length) {
            //选中该节点：该节点的值乘以其余节点的组合
            //不选该节点：直接取其余节点的组合
            count(i + 1, num[i] * value, result, num, n - 1);
            count(i + 1, value, result, num, n);
        }
    }


    /**
     * Works like the long version but on double odds, for countBonus and countBonusCombHHGG.
     */
    private static void count(int i, double value, MyDouble result, double[] num, int n) {

        if (n == 0) {
            result.add(value);
        } else if (i != num.length) {
            //选中该节点：该节点的值乘以其余节点的组合
            //不选该节点：直接取其余节点的组合
            count(i + 1, num[i] * value, result, num, n - 1);
            count(i + 1, value, result, num, n);
        }
    }

}
