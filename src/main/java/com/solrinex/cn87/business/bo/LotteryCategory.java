/*
 * Fetches the category list and saves its ids to Config. getInstance installs a JSON transfer
 * once, at creation. contentObject sends a base request carrying only the stored user id as sid.
 * procReplyDataStore joins the returned ids into one string.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.business.JsonTransfer;
import com.solrinex.cn87.business.bean.DataCategory;
import com.solrinex.cn87.utils.Config;

import java.util.List;

/**
 * 玩法数组接口 
 *
 */
public class LotteryCategory extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.LotteryCategory> {

	public static LotteryCategory mInstance = null;
	
	public static LotteryCategory getInstance(){
		if(mInstance == null){
			mInstance = new LotteryCategory();
			mInstance.setJsonTransfer(new JsonTransfer(){
				@Override
				public byte[] transfer(byte[] original) {
					// Parses the raw reply bytes into a JSON object and writes it back as JSON
					// text in the platform default charset.
					JSONObject jo=(JSONObject) JSON.parseObject(original, new JSONObject().getClass());
					String jsonString = jo.toJSONString();
					return jsonString.getBytes();
				}
			});
		}
		return mInstance;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Base contentObject() {
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		obj.setSid(Config.readUserid());
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.LotteryCategory parseData, int success){
		if(success == NET_SUCCESS && parseData != null && parseData.getData() != null){
			List<DataCategory> category = parseData.getData();
			// Each id is followed by a comma, so ids 1, 5 and 7 are saved as "1,5,7,". An empty
			// list saves the text "null". A failed reply or null data leaves the stored value
			// unchanged.
			if(category.size() > 0){
				String str = "";
				for(DataCategory cate : category){
					str += cate.getId() + ",";
				}
				Config.setCategory(str);
			}else{
				Config.setCategory("null");
			}
		}
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/lottery_categories";
	}
	
	@Override
	public com.solrinex.cn87.business.response.LotteryCategory parseObject() {
		return new com.solrinex.cn87.business.response.LotteryCategory();
	}
}
