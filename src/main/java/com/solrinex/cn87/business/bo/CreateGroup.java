/*
 * Creates a chat group. setParams stores the name and member ids and turns the avatar into a
 * Base64 string up front; contentObject puts these on a new request, and getUrl appends the
 * create-group path. Because the encoding runs inside setParams, the file reading and bitmap work
 * happen on the calling thread.
 */
package com.solrinex.cn87.business.bo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn87.lottery.R;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Base64;
import com.solrinex.cn87.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CreateGroup extends Base<com.solrinex.cn87.business.request.CreateGroup,com.solrinex.cn87.business.response.CreateGroup>{
	public static CreateGroup mInstance = null;
    private String mName;
    private String mAvatar;
    private List<String> mRcuids;

    public static CreateGroup getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new CreateGroup(); 
        } 
        return mInstance; 
    } 

    /**
     * A null or empty avatar path selects the bundled group icon; otherwise the file at that path
     * is read and encoded. If reading throws IOException, the avatar becomes null and is sent that
     * way, while the name and member list are still stored.
     */
    public CreateGroup setParams(String name, String avatar,List<String> rcuids)
    { 
        mName = name;
        try {
			if(avatar == null || avatar.length()==0){
				//使用默认头像
				Bitmap bm = BitmapFactory.decodeResource(cn87App.instance()
						.getResources(),R.drawable.icon_group);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes the decoded resource as PNG into memory so its bytes can be Base64
				// encoded the same way as a file's.
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				mAvatar = Base64.base64Encode(baos.toByteArray());
			}else{
				mAvatar = Base64.base64Encode(FileUtil.readFile(avatar));
			}
		} catch (IOException e) {
			e.printStackTrace();
			mAvatar = null;
		} 
        mRcuids = rcuids;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.CreateGroup contentObject()
    { 
        com.solrinex.cn87.business.request.CreateGroup obj = new com.solrinex.cn87.business.request.CreateGroup();
        this.initRequestData(obj);
        obj.setNiname(mName);
        obj.setHeadicon(mAvatar);
        obj.setRcuids(mRcuids);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.CreateGroup parseObject() {
		return new com.solrinex.cn87.business.response.CreateGroup();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.CreateGroup parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/chat/creatgroup";
	}
}
