/*
 * Creates a payment order from a pay entity and a chosen pay type. The constructor copies each
 * field out of the entity at once, so later changes to the entity's fields do not reach this
 * request. buildRequestParams adds the order fields to the common set, and getRequestParams sends
 * channel a second time outside the encoded data.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class PayOrderRequest extends RequestData {

    private String productId;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraData;
    private String serverId;
    private String gameCno;
    private String channel;
    private String payType;
    private String notifyUrl;

    /**
     * payEntity must not be null, since each getter is called on it directly.
     */
    public PayOrderRequest(Context context, MrPayEntity payEntity, String payType){
        super(context);
        this.productId = payEntity.getProductid();
        this.uid = payEntity.getUid();
        this.roleId = payEntity.getRoleid();
        this.roleName = payEntity.getRolename();
        this.roleLevel = payEntity.getRolelevel();
        this.extraData = payEntity.getExtradata();
        this.serverId = payEntity.getServerid();
        this.gameCno = payEntity.getGamecno();
        this.channel = payEntity.getChannel();
        this.payType = payType;
        this.notifyUrl = payEntity.getNotifyurl();
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put("productid", productId);
        map.put("uid", uid);
        map.put("gameid", MetadataHelper.getMrGameId(mCtx));
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("rolelevel", roleLevel);
        map.put("extradata", extraData);
        map.put("serverid", serverId);
        map.put("gamecno", gameCno);
        map.put("channel", channel);
        map.put("paytype", payType);
        map.put("notifyurl", notifyUrl);
        return map;
    }

    /**
     * channel is already inside the encoded data and is also appended as a plain form field
     * without URL encoding; a null channel becomes the text null through string concatenation.
     */
    @Override
	public String getRequestParams() {
    	return super.getRequestParams()+"&channel="+channel;
    }
    
    @Override
    public String getRequestUrl() {
        return "https://payment.sdk-platform.example/?ac=sdkOrder";
    }
}
