/*
 * Keeps what was chosen on the betting screen so that later screens can read it back. Each
 * setParam method builds a fresh holder from its arguments, and the matching getter returns that
 * holder, or null if it was never set. Holders keep references to the lists passed in, so later
 * changes to those lists show through. The three DataSubmit setters all write the same field, so
 * the last call decides what all three getters return.
 */
package com.solrinex.cn87.match.utils;

import com.solrinex.cn87.business.bean.DataCTZC;
import com.solrinex.cn87.business.bean.DataHemaiDetail;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.bean.DataYouhuaItem;
import com.solrinex.cn87.business.bean.HemaiParam;

import java.util.List;

/**
 * 投注界面选择的方案内容。
 */
public class MatchParamCache {
    /**
     * There is one holder per kind of selection, and replacing one leaves the others untouched.
     */
    private ParamHHGG mParamHHGG;
    private ParamGG mParamGG;
    private ParamHT2X1 mParamHT2X1;
    private ParamYouhua mParamYouhua;
    private ParamCTZC mParamCTZC;

    /**
     * This field is shared by the order-confirm, pay-result and chase-number getters and setters.
     */
    private DataSubmit mDataSubmit;
    private HemaiParam mHemaiParam;
    private DataHemaiDetail mHemaiDetailData;

    public void setParamMatchOrderConfirm(DataSubmit data) {
        mDataSubmit = null;
        mDataSubmit = data;
    }

    public DataSubmit getParamMatchOrderConfirm() {
        return mDataSubmit;
    }

    public void setParamOrderPayResult(DataSubmit data) {
        mDataSubmit = null;
        mDataSubmit = data;
    }

    public DataSubmit getParamOrderPayResult() {
        return mDataSubmit;
    }

    public void setChaseNumberPayResult(DataSubmit data) {
        mDataSubmit = null;
        mDataSubmit = data;
    }

    public DataSubmit getChaseNumberPayResult() {
        return mDataSubmit;
    }


    /**
     * The holder is replaced, not updated, so a holder a caller already fetched keeps its old
     * values.
     */
    public void setParamCTZC(List<DataCTZC> data, List<SelectionItem> selection, int mode, String qi) {
        mParamCTZC = new ParamCTZC();
        mParamCTZC.data = data;
        mParamCTZC.selection = selection;
        mParamCTZC.mode = mode;
        mParamCTZC.qi = qi;
    }

    public ParamCTZC getParamCTZC() {
        return mParamCTZC;
    }

    public void setParamHHGG(List<List<DataMatch>> data, List<SelectionItemHHGG> selection) {
        mParamHHGG = new ParamHHGG();
        mParamHHGG.data = data;
        mParamHHGG.selection = selection;
    }

    public ParamHHGG getParamHHGG() {
        return mParamHHGG;
    }

    public void setParamGG(List<DataPlay> data, List<SelectionItem> selection) {
        mParamGG = new ParamGG();
        mParamGG.data = data;
        mParamGG.selection = selection;
    }

    public ParamGG getParamGG() {
        return mParamGG;
    }

    public void setParamHT2X1(List<List<DataMatch>> data, List<SelectionItem> selection) {
        mParamHT2X1 = new ParamHT2X1();
        mParamHT2X1.data = data;
        mParamHT2X1.selection = selection;
    }

    public ParamHT2X1 getParamHT2X1() {
        return mParamHT2X1;
    }

    /**
     * All arguments are stored exactly as given, and none are checked here.
     */
    public void setParamYouhua(List<DataYouhuaItem> data, int submitType, int count, String mode, String money) {
        mParamYouhua = new ParamYouhua();
        mParamYouhua.submitType = submitType;
        mParamYouhua.data = data;
        mParamYouhua.money = money;
        mParamYouhua.mode = mode;
        mParamYouhua.count = count;
    }

    public ParamYouhua getParamYouhua() {
        return mParamYouhua;
    }

    /**
     * These two values are plain stored references with no holder, and setting null clears them.
     */
    public HemaiParam getHemaiParam() {
        return mHemaiParam;
    }

    public void setHemaiParam(HemaiParam hemaiParam) {
        this.mHemaiParam = hemaiParam;
    }

    public DataHemaiDetail getHemaiDetailData() {
        return mHemaiDetailData;
    }

    public void setHemaiDetailData(DataHemaiDetail hemaiDetailData) {
        this.mHemaiDetailData = hemaiDetailData;
    }

    /**
     * The holder classes are inner and not static, so each instance needs an enclosing
     * MatchParamCache to be created, as the setters above do.
     */
    public class ParamCTZC {
        public List<DataCTZC> data;
        public List<SelectionItem> selection;
        public int mode;
        public String qi;
    }

    public class ParamHHGG {
        public List<List<DataMatch>> data;
        public List<SelectionItemHHGG> selection;
    }

    public class ParamGG {
        public List<DataPlay> data;
        public List<SelectionItem> selection;
    }

    public class ParamHT2X1 {
        public List<List<DataMatch>> data;
        public List<SelectionItem> selection;
    }

    public class ParamYouhua {
        public List<DataYouhuaItem> data;
        public int submitType;
        public int count;
        public String mode;
        public String money;
    }


}
