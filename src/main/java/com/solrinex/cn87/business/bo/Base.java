/*
 * Runs the shared request cycle for the JSON endpoints. request has the subclass's contentObject
 * build a typed request with the common session fields, serializes it with fastjson and posts it.
 * complete parses the reply into the subclass's type, classifies it and notifies the listener.
 * Subclasses supply the request object, a reply prototype, the path appended to getUrl and a store
 * step, which complete runs before the listener sees the result. isRequesting allows one request
 * in flight at a time, and requestNew follows the same path against getUrlNew.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.solrinex.cn87.business.JsonTransfer;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.net.Http;
import com.solrinex.cn87.business.net.RequestTask;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.Notice;

public abstract class Base<T_C extends com.solrinex.cn87.business.request.Base, T_P extends com.solrinex.cn87.business.response.Base>  implements Pipe {

    protected boolean isRequesting = false; // is requesting
    RequestTask task = null;
    protected Pipe listener = null; // listener
    /**
     * When set, the raw reply bytes pass through it before fastjson parses them.
     */
    protected JsonTransfer transfer = null;

    public Base(){

    }

    public void setListener(Pipe listener){
        this.listener = listener;
    }

    public void setJsonTransfer(JsonTransfer jsonTransfer) {
        transfer = jsonTransfer;
    }

    public boolean isRequesting(){
        return isRequesting;
    }

    public void request(){

        if(!isRequesting) {

            MyLog.info("cn87 request_url: " + getUrl());

            isRequesting = true;
            // With no network the reply is produced locally: a task with null data goes straight
            // to complete. The listener therefore gets NET_FAIL before request returns, and
            // contentObject is still called.
            if(DeviceInfo.isNetworkReady(cn87App.instance().getApplicationContext())) {
                task = Http.instance().post(getUrl(), constructData(), this);
            }
            else {
                task = new RequestTask(getUrl(), constructData(), this);
                task.setParseData(null);
                complete(task, null, NET_FAIL);
            }
        }

    }

    public void requestNew(){
        if(!isRequesting) {

            MyLog.info("cn87 request_url: " + getUrlNew());

            isRequesting = true;
            if(DeviceInfo.isNetworkReady(cn87App.instance().getApplicationContext())) {
                task = Http.instance().post(getUrlNew(), constructData(), this);
            }
            else {
                task = new RequestTask(getUrlNew(), constructData(), this);
                task.setParseData(null);
                complete(task, null, NET_FAIL);
            }
        }
    }

    /**
     * Subclasses call this from contentObject before adding their own fields, so every request
     * carries the stored user id, token, platform and app version.
     */
    public void initRequestData(com.solrinex.cn87.business.request.Base obj){
        obj.setSid(Config.readUserid());
        obj.setToken(Config.readToken());
        obj.setAppType("Android");
        obj.setAppVersion(DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
    }

    public void procRequestDataStore(T_C submitData){

    }

    /**
     * procRequestDataStore sees the request after contentObject builds it and before it is
     * serialized, so an override can still change what is sent. getBytes uses the platform default
     * charset.
     */
    private byte[] constructData(){
        T_C contentObj = contentObject();
        procRequestDataStore(contentObj);
        String jsonString = JSON.toJSONString(contentObj);
        if(Constant.getIsDebug()) {
            MyLog.info("cn87 send data: " + "\n\t" + jsonString);
        }
        return jsonString.getBytes();
    }

    protected T_P parseData(byte[] response){
        if(Constant.getIsDebug()) {
            String temp = new String(response);
            MyLog.info("cn87 receive data: \n\t" + temp);
        }

        if (transfer != null) {
            // parseObject is used only for its runtime class, which tells fastjson what type to
            // build; a new instance is made on each parse.
            return (T_P) (JSON.parseObject(transfer.transfer(response), parseObject().getClass()));
        } else {
            return (T_P) (JSON.parseObject(response, parseObject().getClass()));
        }
    }

    public abstract T_C contentObject();


    public abstract T_P parseObject();

    public abstract void procReplyDataStore(T_P parseData,int success);

    /**
     * interface
     */
    public void cancel(){
        if(task != null){
            task.setListener(null);
            Http.instance().cancel(task);
            task = null;
        }
        isRequesting = false;
    }

    public void start(){
        request();
    }

    public void close(){
        cancel();
    }

    /**
     * Pipe
     */
    public void complete(Object owner, Object data, int success){
        isRequesting = false;
        RequestTask t = (RequestTask)owner;
        byte[] retData = t.getParseData();
        T_P parse = null;
        int retCode = 0;
        // The result code is chosen in order. Null bytes give NET_FAIL; bytes that throw or parse
        // to null give PARSE_FAIL and a notice; a nonzero status gives SERVER_ERROR; status 0
        // gives NET_SUCCESS. For example, a reply parsed with status 2 is SERVER_ERROR, and parse
        // is still passed on.
        if(retData == null){ // can't receive any data, error in network
            retCode = NET_FAIL;
            MyLog.info("cn87  recieve data fail: " + "\n\tnetwork unavailable, check local network, or server can't connect!");
        }else {
            try {
                parse = parseData(t.getParseData());
            } catch (Exception e) {
                // a parse failure is reported below as retCode -1
            }
            if (parse != null) {
                if (parse.getStatus() != 0) {
                    retCode = SERVER_ERROR;
                    MyLog.info("cn87  recieve data fail: "
                            + "\n\tserver error, and result info : < "
                            + "result status : " + parse.getStatus() + ", "
                            + "result message : " + parse.getMessage() + " >"
                    );
                } else {
                    retCode = NET_SUCCESS;
                    MyLog.info("cn87  recieve data success");
                }
            } else {
                retCode = PARSE_FAIL;
                Notice.show("数据解析出错");
                MyLog.info("cn87 recieve data fail: "
                        + "\n\tjson data can't parse, check data format from server!"
                );
            }
        }

        // Runs before the listener, so anything the subclass stores or attaches to parse is in
        // place when the listener reacts.
        procReplyDataStore(parse,retCode);

        if(listener != null)
            listener.complete(this, parse, retCode);
    }

    public String getUrl(){

        return Constant.getUrl();
    }

    public String getUrlNew(){

        return Constant.getUrlnew();
    }

}
