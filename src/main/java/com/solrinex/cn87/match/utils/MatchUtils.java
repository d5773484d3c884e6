/*
 * Computes, for each match on a mixed-play slip, the largest sum of selected odds that a single
 * final result could pay out at once, for football and basketball. Each method walks the match
 * list in step with the per-match odds lists and fills an sp matrix indexed by play and option
 * with the selected odds, using zero where the option is not selected. It then tries every
 * possible final outcome, adds one compatible option per play, and keeps the highest total. The
 * Group variants run the same search but also record which odds made up the best total and return
 * them as numbers. The score table bf and the margin table sfc define the outcomes the football
 * and basketball searches try.
 */
package com.solrinex.cn87.match.utils;

import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.comm.MatchConstant;

import java.util.List;

/**
 * Holds no instance state; every method is static and reads only its arguments and the bf and sfc
 * tables, so calls can be made in any order.
 */
public class MatchUtils {

    // 比分数组：{主队进球, 客队进球}，100 表示胜其他/负其他
    // 0-12 主胜，13-17 平，18-30 客胜
    public static final int[][] bf = {{1, 0}, {2, 0}, {2, 1}, {3, 0},
            {3, 1}, {3, 2}, {4, 0}, {4, 1}, {4, 2}, {5, 0}, {5, 1}, {5, 2},
            {100, 0}, {0, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 4}, {0, 1}, {0, 2},
            {1, 2}, {0, 3}, {1, 3}, {2, 3}, {0, 4}, {1, 4}, {2, 4}, {0, 5},
            {1, 5}, {2, 5}, {0, 100}};

    // 胜分差区间：前 6 项为主胜，后 6 项为客胜
    public static final int[][] sfc = {{1, 5}, {6, 10}, {11, 15},
            {16, 20}, {21, 25}, {26, 1000}, {1, 5}, {6, 10}, {11, 15},
            {16, 20}, {21, 25}, {26, 1000}};

    /**
     * 计算最高赔率-足彩
     */
    public static float[] calculateHighestOddsFootball(
            List<SelectionItemHHGG> data, List<List<DataMatch>> topDataList) {
        // One result per match, at the same position as in data; topDataList needs a match-aligned
        // list at every index of data. A match with nothing selected gets 0.
        float[] ret = new float[data.size()];
        for (int mIndex = 0; mIndex < data.size(); mIndex++) {
            float win = 0;
            int offset = 0;
            // The handicap is read from the first odds entry of the match, whatever its type, and
            // must parse as an integer. It is added to the home-minus-away goal difference below,
            // so a negative value lowers the home margin.
            int hand = Integer.parseInt(topDataList.get(mIndex).get(0)
                    .getPlay().getHand());
            // sp[p][t] holds the odds of option t in play p when it was picked and 0 otherwise, so
            // unpicked options add nothing to any total. The outcome loop reads sp[4][0..30],
            // sp[3][0..8], sp[2][0..7] and sp[1], sp[0] up to index 2, so F_COUNT_ALL must give at
            // least those sizes.
            float[][] sp = new float[MatchConstant.F_COUNT_ALL.length][];
            for (int pIndex = 0; pIndex < MatchConstant.F_COUNT_ALL.length; pIndex++) {
                sp[pIndex] = new float[MatchConstant.F_COUNT_ALL[pIndex]];
                for (int tIndex = 0; tIndex < MatchConstant.F_COUNT_ALL[pIndex]; tIndex++) {
                    if (data.get(mIndex).getSelection(pIndex, tIndex)) {
                        // The match's odds list may hold fewer entries than there are plays, so
                        // offset maps play pIndex to list position pIndex - offset, first pulling
                        // the position into range. offset is kept across the plays of one match
                        // and only grows, so entries must be ordered by ascending type.
                        while (pIndex - offset >= topDataList.get(mIndex)
                                .size()) {
                            offset++;
                        }
                        // Then steps back until the entry's type equals pIndex. Example with types
                        // 0,2,4 and only play 4 picked: positions 4 and 3 are out of range, offset
                        // reaches 2, and position 2 has type 4. A picked play with no entry of its
                        // type drives the position below zero, and the get throws.
                        while (pIndex != Integer.parseInt(topDataList.get(
                                mIndex).get(pIndex - offset).getType())) {
                            offset++;
                        }
                        // The odds string at index tIndex must parse as a float, and the list must
                        // follow the option order of play pIndex.
                        sp[pIndex][tIndex] = Float.parseFloat(topDataList
                                .get(mIndex).get(pIndex - offset).getPlay()
                                .getSpTypeGg().get(tIndex));
                    } else {
                        sp[pIndex][tIndex] = 0f;
                    }
                }
            }

            // z walks all 31 scores of bf, and sp[4][z] is the correct-score odds for that same
            // score, so the correct-score options must follow bf's order. Every other play
            // contributes only the option that this score would settle as a win.
            for (int z = 0; z < 31; z++) {
                float count = 0;
                count += sp[4][z];

                // The ranges follow bf (0-12 home wins, 13-17 draws, 18-30 away wins), so each
                // branch adds the matching result odds sp[0][0], sp[0][1] or sp[0][2].
                if (z < 13) {
                    // 胜平负
                    count += sp[0][0];
                    // 让球胜平负
                    if (hand <= 0 && bf[z][0] - bf[z][1] + hand <= 0) {
                        if (bf[z][0] - bf[z][1] + hand == 0) {
                            // 让球平
                            count += sp[1][1];
                        } else if (bf[z][0] - bf[z][1] + hand < 0) {
                            // 让球负
                            count += sp[1][2];
                        }
                    } else {
                        // 让球胜
                        count += sp[1][0];
                    }
                    // 总进球
                    int zjq = bf[z][0] + bf[z][1];
                    // Totals above 7 share the last total-goals option, and the 100 entry always
                    // lands there.
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    // Options 0 and 3 are always candidates for a home win, and option 6 only when
                    // the away side has at least one goal. Only one of them can hold, so the
                    // larger one is added rather than their sum.
                    float max = Math.max(sp[3][0], sp[3][3]);
                    if (bf[z][1] > 0) {
                        max = Math.max(max, sp[3][6]);
                    }
                    count += max;
                } else if (z >= 13 && z < 18) {
                    count += sp[0][1];
                    // For a draw the adjusted margin is just hand: a positive hand settles option
                    // 0, and zero or negative settles option 2.
                    if (hand > 0) {
                        // 让球胜
                        count += sp[1][0];
                    } else {
                        // 让球负
                        count += sp[1][2];
                    }
                    int zjq = bf[z][0] + bf[z][1];
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    // Option 4 is always a candidate for a draw; options 1 and 7 join only when
                    // the home side scored, that is, for any draw but 0-0.
                    float max = sp[3][4];
                    if (bf[z][0] > 0) {
                        max = Math.max(max, sp[3][1]);
                        max = Math.max(max, sp[3][7]);
                    }
                    count += max;
                } else {
                    count += sp[0][2];
                    // Mirror of the home-win case: with hand 1, a 0-1 score gives 0 and picks
                    // index 1, while 1-3 gives -1 and falls to index 2. A negative hand always
                    // lands in index 2, as does the 0-100 entry.
                    if (hand >= 0 && bf[z][0] - bf[z][1] + hand >= 0) {
                        if (bf[z][0] - bf[z][1] + hand == 0) {
                            count += sp[1][1];
                        } else if (bf[z][0] - bf[z][1] + hand > 0) {
                            count += sp[1][0];
                        }
                    } else {
                        // 让球负
                        count += sp[1][2];
                    }
                    int zjq = bf[z][0] + bf[z][1];
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    // Options 5 and 8 are always candidates for an away win, and option 2 only
                    // when the home side scored.
                    float max = Math.max(sp[3][5], sp[3][8]);
                    if (bf[z][0] > 0) {
                        max = Math.max(max, sp[3][2]);
                    }
                    count += max;
                }
                // win starts at 0 and keeps the largest total over the 31 scores. Only one score
                // can occur, so the maximum, not a sum, gives the single-outcome payout.
                win = Math.max(count, win);
            }
            ret[mIndex] = win;
        }
        return ret;
    }

    /**
     * 计算最高赔率-篮彩
     */
    public static float[] calculateHighestOddsBasketball(
            List<SelectionItemHHGG> data, List<List<DataMatch>> topDataList) {
        // Basketball variant. Entries are read by play index directly, with no offset search, so
        // each match list needs one entry per play, in B_COUNT_ALL order.
        float[] ret = new float[data.size()];
        for (int mIndex = 0; mIndex < data.size(); mIndex++) {
            float win = 0;
            float rang = 0;
            // The handicap is the third string of entry 1's odds, read only when that list is
            // non-empty and its first string is non-empty; the list then needs at least three
            // strings. Otherwise rang stays 0.
            if (topDataList.get(mIndex).get(1).getPlay().getSpTypeGg().size() > 0
                    && topDataList.get(mIndex).get(1).getPlay().getSpTypeGg()
                    .get(0).length() > 0) {
                rang = Float.parseFloat(topDataList.get(mIndex).get(1)
                        .getPlay().getSpTypeGg().get(2));
            }
            // Same selected-odds matrix as for football. The outcome loop reads sp[3][0..11] and
            // indices 0 and 1 of the other plays, so B_COUNT_ALL must give at least those sizes.
            float[][] sp = new float[MatchConstant.B_COUNT_ALL.length][];
            for (int pIndex = 0; pIndex < MatchConstant.B_COUNT_ALL.length; pIndex++) {
                sp[pIndex] = new float[MatchConstant.B_COUNT_ALL[pIndex]];
                for (int tIndex = 0; tIndex < MatchConstant.B_COUNT_ALL[pIndex]; tIndex++) {
                    if (data.get(mIndex).getSelection(pIndex, tIndex)) {
                        sp[pIndex][tIndex] = Float.parseFloat(topDataList
                                .get(mIndex).get(pIndex).getPlay().getSpTypeGg()
                                .get(tIndex));
                    } else {
                        sp[pIndex][tIndex] = 0f;
                    }
                }
            }

            // z walks the 12 margin bands of sfc, and sp[3][z] is the winning-margin odds for the
            // same band. Bands 0-5 are home wins and 6-11 away wins, and the band tests below use
            // strict comparisons.
            for (int z = 0; z < 12; z++) {
                float count = 0;
                count += sp[3][z];

                if (z < 6) {
                    // 胜负
                    count += sp[0][0];
                    // 让分胜负
                    if (rang < 0) {
                        count += sp[1][0];
                    } else if (Math.abs(rang) > sfc[z][0]
                            && Math.abs(rang) < sfc[z][1]) {
                        count += Math.max(sp[1][0], sp[1][1]);
                    } else if (sfc[z][0] - rang > 0) {
                        count += sp[1][0];
                    } else if (sfc[z][1] - rang < 0) {
                        count += sp[1][1];
                    }
                    // Both total-points options stay possible for any margin, so the larger one is
                    // added.
                    count += Math.max(sp[2][0], sp[2][1]);
                } else {
                    count += sp[0][1];
                    // Mirror for away wins: a positive rang always takes option 1, and the band
                    // tests use rang with its sign flipped. With rang -3.5, band 1-5 takes the
                    // max, and band 6-10 gives 6 - 3.5 > 0 and takes option 1.
                    if (rang > 0) {
                        count += sp[1][1];
                    } else if (Math.abs(rang) > sfc[z][0]
                            && Math.abs(rang) < sfc[z][1]) {
                        count += Math.max(sp[1][0], sp[1][1]);
                    } else if (sfc[z][0] + rang > 0) {
                        count += sp[1][1];
                    } else if (sfc[z][1] + rang < 0) {
                        count += sp[1][0];
                    }
                    count += Math.max(sp[2][0], sp[2][1]);
                }

                // Keeps the largest total over the 12 bands, since only one band can occur.
                win = Math.max(count, win);
            }
            ret[mIndex] = win;
        }
        return ret;
    }

    /**
     * 计算最高赔率组合-足彩
     */
    public static float[][] calculateHighestOddsGroupFootball(
            List<SelectionItemHHGG> data, List<List<DataMatch>> topDataList) {
        // Alongside each total it builds countStr, a comma-terminated list of the nonzero odds
        // that made it up, in the order correct score, result, handicap, total goals, half/full.
        String[] ret = new String[data.size()];
        for (int mIndex = 0; mIndex < data.size(); mIndex++) {
            String winGroup = "";
            float win = 0;
            int offset = 0;
            int hand = Integer.parseInt(topDataList.get(mIndex).get(0)
                    .getPlay().getHand());
            float[][] sp = new float[MatchConstant.F_COUNT_ALL.length][];
            for (int pIndex = 0; pIndex < MatchConstant.F_COUNT_ALL.length; pIndex++) {
                sp[pIndex] = new float[MatchConstant.F_COUNT_ALL[pIndex]];
                for (int tIndex = 0; tIndex < MatchConstant.F_COUNT_ALL[pIndex]; tIndex++) {
                    if (data.get(mIndex).getSelection(pIndex, tIndex)) {
                        while (pIndex - offset >= topDataList.get(mIndex)
                                .size()) {
                            offset++;
                        }
                        while (pIndex != Integer.parseInt(topDataList.get(
                                mIndex).get(pIndex - offset).getType())) {
                            offset++;
                        }
                        sp[pIndex][tIndex] = Float.parseFloat(topDataList
                                .get(mIndex).get(pIndex - offset).getPlay()
                                .getSpTypeGg().get(tIndex));
                    } else {
                        sp[pIndex][tIndex] = 0f;
                    }
                }
            }

            for (int z = 0; z < 31; z++) {
                float count = 0;
                String countStr = "";
                count += sp[4][z];
                // Zero odds (unpicked options) are left out of the string, so rows of the result
                // can differ in length.
                countStr += sp[4][z] > 0 ? sp[4][z] + "," : "";

                if (z < 13) {
                    // 胜平负
                    count += sp[0][0];
                    countStr += sp[0][0] > 0 ? sp[0][0] + "," : "";
                    // 让球胜平负
                    if (hand <= 0 && bf[z][0] - bf[z][1] + hand <= 0) {
                        if (bf[z][0] - bf[z][1] + hand == 0) {
                            // 让球平
                            count += sp[1][1];
                            countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                        } else if (bf[z][0] - bf[z][1] + hand < 0) {
                            // 让球负
                            count += sp[1][2];
                            countStr += sp[1][2] > 0 ? sp[1][2] + "," : "";
                        }
                    } else {
                        // 让球胜
                        count += sp[1][0];
                        countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                    }
                    // 总进球
                    int zjq = bf[z][0] + bf[z][1];
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    countStr += sp[2][zjq] > 0 ? sp[2][zjq] + "," : "";
                    float max = Math.max(sp[3][0], sp[3][3]);
                    if (bf[z][1] > 0) {
                        max = Math.max(max, sp[3][6]);
                    }
                    count += max;
                    // Appends the half/full odds equal to max. The strict comparisons send a tie
                    // to the later option, which has the same value.
                    if (sp[3][0] > sp[3][3]) {
                        if (bf[z][1] > 0) {
                            if (sp[3][0] > sp[3][6]) {
                                countStr += sp[3][0] > 0 ? sp[3][0] + "," : "";
                            } else {
                                countStr += sp[3][6] > 0 ? sp[3][6] + "," : "";
                            }
                        } else {
                            countStr += sp[3][0] > 0 ? sp[3][0] + "," : "";
                        }
                    } else {
                        if (bf[z][1] > 0) {
                            if (sp[3][3] > sp[3][6]) {
                                countStr += sp[3][3] > 0 ? sp[3][3] + "," : "";
                            } else {
                                countStr += sp[3][6] > 0 ? sp[3][6] + "," : "";
                            }
                        } else {
                            countStr += sp[3][3] > 0 ? sp[3][3] + "," : "";
                        }
                    }
                } else if (z >= 13 && z < 18) {
                    count += sp[0][1];
                    countStr += sp[0][1] > 0 ? sp[0][1] + "," : "";
                    if (hand > 0) {
                        // 让球胜
                        count += sp[1][0];
                        countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                    } else {
                        // 让球负
                        count += sp[1][2];
                        countStr += sp[1][2] > 0 ? sp[1][2] + "," : "";
                    }
                    int zjq = bf[z][0] + bf[z][1];
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    countStr += sp[2][zjq] > 0 ? sp[2][zjq] + "," : "";
                    float max = sp[3][4];
                    if (bf[z][0] > 0) {
                        max = Math.max(max, sp[3][1]);
                        max = Math.max(max, sp[3][7]);
                    }
                    count += max;
                    // For draws the comparison order differs, but the appended value again equals
                    // max; for 0-0 only option 4 can be appended.
                    if (bf[z][0] > 0) {
                        if (sp[3][4] > sp[3][1]) {
                            if (sp[3][4] > sp[3][7]) {
                                countStr += sp[3][4] > 0 ? sp[3][4] + "," : "";
                            } else {
                                countStr += sp[3][7] > 0 ? sp[3][7] + "," : "";
                            }
                        } else {
                            if (sp[3][1] > sp[3][7]) {
                                countStr += sp[3][1] > 0 ? sp[3][1] + "," : "";
                            } else {
                                countStr += sp[3][7] > 0 ? sp[3][7] + "," : "";
                            }
                        }
                    } else {
                        countStr += sp[3][4] > 0 ? sp[3][4] + "," : "";
                    }
                } else {
                    count += sp[0][2];
                    countStr += sp[0][2] > 0 ? sp[0][2] + "," : "";
                    if (hand >= 0 && bf[z][0] - bf[z][1] + hand >= 0) {
                        if (bf[z][0] - bf[z][1] + hand == 0) {
                            count += sp[1][1];
                            countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                        } else if (bf[z][0] - bf[z][1] + hand > 0) {
                            count += sp[1][0];
                            countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                        }
                    } else {
                        // 让球负
                        count += sp[1][2];
                        countStr += sp[1][2] > 0 ? sp[1][2] + "," : "";
                    }
                    int zjq = bf[z][0] + bf[z][1];
                    zjq = zjq > 7 ? 7 : zjq;
                    count += sp[2][zjq];
                    countStr += sp[2][zjq] > 0 ? sp[2][zjq] + "," : "";
                    float max = Math.max(sp[3][5], sp[3][8]);
                    if (bf[z][0] > 0) {
                        max = Math.max(max, sp[3][2]);
                    }
                    count += max;
                    // Same selection for away wins over options 5, 8 and 2, again appending the
                    // value equal to max.
                    if (sp[3][5] > sp[3][8]) {
                        if (bf[z][0] > 0) {
                            if (sp[3][5] > sp[3][2]) {
                                countStr += sp[3][5] > 0 ? sp[3][5] + "," : "";
                            } else {
                                countStr += sp[3][2] > 0 ? sp[3][2] + "," : "";
                            }
                        } else {
                            countStr += sp[3][5] > 0 ? sp[3][5] + "," : "";
                        }
                    } else {
                        if (bf[z][0] > 0) {
                            if (sp[3][8] > sp[3][2]) {
                                countStr += sp[3][8] > 0 ? sp[3][8] + "," : "";
                            } else {
                                countStr += sp[3][2] > 0 ? sp[3][2] + "," : "";
                            }
                        } else {
                            countStr += sp[3][8] > 0 ? sp[3][8] + "," : "";
                        }
                    }
                }
                // The strict comparison means a later score with the same total does not replace
                // the earlier string, so ties keep the first score in bf order. winGroup stays
                // empty if no total exceeds 0.
                if (count > win) {
                    winGroup = countStr;
                }
                win = Math.max(count, win);
            }
            ret[mIndex] = winGroup;
        }
        // Turns each string back into floats. split drops the trailing empty piece left by the
        // final comma, so "2.1,3.4," yields two values. An empty winGroup splits into one empty
        // piece, which Float.parseFloat rejects with NumberFormatException, so each match needs at
        // least one picked option with positive odds.
        float[][] retValues = new float[ret.length][];
        for (int i = 0; i < retValues.length; i++) {
            String[] str = ret[i].split(",");
            retValues[i] = new float[str.length];
            for (int j = 0; j < retValues[i].length; j++) {
                retValues[i][j] = Float.parseFloat(str[j]);
            }
        }
        return retValues;
    }

    /**
     * 计算最高赔率组合-篮彩
     */
    public static float[][] calculateHighestOddsGroupBasketball(
            List<SelectionItemHHGG> data, List<List<DataMatch>> topDataList) {
        // Basketball search as in calculateHighestOddsBasketball, recording the contributing odds
        // and converting them back the same way as the football group method.
        String[] ret = new String[data.size()];
        for (int mIndex = 0; mIndex < data.size(); mIndex++) {
            String winGroup = "";
            float win = 0;
            // rang stays 0 unless the handicap entry's first value is non-empty, as in the
            // non-group version.
            float rang = 0;
            // checkSp also accepts only a non-null list, yet the value is still read from index 2,
            // so three strings are needed.
            if (checkSp(topDataList.get(mIndex).get(1).getPlay().getSpTypeGg())) {
                rang = Float.parseFloat(topDataList.get(mIndex).get(1)
                        .getPlay().getSpTypeGg().get(2));
            }
            float[][] sp = new float[MatchConstant.B_COUNT_ALL.length][];
            for (int pIndex = 0; pIndex < MatchConstant.B_COUNT_ALL.length; pIndex++) {
                sp[pIndex] = new float[MatchConstant.B_COUNT_ALL[pIndex]];
                for (int tIndex = 0; tIndex < MatchConstant.B_COUNT_ALL[pIndex]; tIndex++) {
                    if (data.get(mIndex).getSelection(pIndex, tIndex)) {
                        sp[pIndex][tIndex] = Float.parseFloat(topDataList
                                .get(mIndex).get(pIndex).getPlay().getSpTypeGg()
                                .get(tIndex));
                    } else {
                        sp[pIndex][tIndex] = 0f;
                    }
                }
            }

            for (int z = 0; z < 12; z++) {
                float count = 0;
                String countStr = "";
                count += sp[3][z];
                countStr += sp[3][z] > 0 ? sp[3][z] + "," : "";

                if (z < 6) {
                    // 胜负
                    count += sp[0][0];
                    countStr += sp[0][0] > 0 ? sp[0][0] + "," : "";
                    // 让分胜负
                    if (rang < 0) {
                        count += sp[1][0];
                        countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                    } else if (Math.abs(rang) > sfc[z][0]
                            && Math.abs(rang) < sfc[z][1]) {
                        count += Math.max(sp[1][0], sp[1][1]);
                        // Appends whichever handicap odds equals the max taken above; a tie
                        // appends option 1.
                        if (sp[1][0] > sp[1][1]) {
                            countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                        } else {
                            countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                        }
                    } else if (sfc[z][0] - rang > 0) {
                        count += sp[1][0];
                        countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                    } else if (sfc[z][1] - rang < 0) {
                        count += sp[1][1];
                        countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                    }
                    count += Math.max(sp[2][0], sp[2][1]);
                    // Same for total points, where a tie also appends option 1.
                    if (sp[2][0] > sp[2][1]) {
                        countStr += sp[2][0] > 0 ? sp[2][0] + "," : "";
                    } else {
                        countStr += sp[2][1] > 0 ? sp[2][1] + "," : "";
                    }
                } else {
                    count += sp[0][1];
                    countStr += sp[0][1] > 0 ? sp[0][1] + "," : "";
                    if (rang > 0) {
                        count += sp[1][1];
                        countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                    } else if (Math.abs(rang) > sfc[z][0]
                            && Math.abs(rang) < sfc[z][1]) {
                        count += Math.max(sp[1][0], sp[1][1]);
                        if (sp[1][0] > sp[1][1]) {
                            countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                        } else {
                            countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                        }
                    } else if (sfc[z][0] + rang > 0) {
                        count += sp[1][1];
                        countStr += sp[1][1] > 0 ? sp[1][1] + "," : "";
                    } else if (sfc[z][1] + rang < 0) {
                        count += sp[1][0];
                        countStr += sp[1][0] > 0 ? sp[1][0] + "," : "";
                    }
                    count += Math.max(sp[2][0], sp[2][1]);
                    if (sp[2][0] > sp[2][1]) {
                        countStr += sp[2][0] > 0 ? sp[2][0] + "," : "";
                    } else {
                        countStr += sp[2][1] > 0 ? sp[2][1] + "," : "";
                    }
                }

                // As in the football group method, ties keep the earliest band, and the conversion
                // below needs at least one positive odds per match.
                if (count > win) {
                    winGroup = countStr;
                }
                win = Math.max(count, win);
            }
            ret[mIndex] = winGroup;
        }
        float[][] retValues = new float[ret.length][];
        for (int i = 0; i < retValues.length; i++) {
            String[] str = ret[i].split(",");
            retValues[i] = new float[str.length];
            for (int j = 0; j < retValues[i].length; j++) {
                retValues[i][j] = Float.parseFloat(str[j]);
            }
        }
        return retValues;
    }

    /**
     * True only for a non-null, non-empty list whose first string is non-empty;
     * calculateHighestOddsGroupBasketball uses it to decide whether to read the handicap.
     */
    public static boolean checkSp(List<String> sp) {
        return sp != null && sp.size() > 0 && sp.get(0).length() > 0 ? true
                : false;
    }
}
