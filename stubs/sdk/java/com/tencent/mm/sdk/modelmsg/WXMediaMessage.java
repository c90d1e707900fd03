package com.tencent.mm.sdk.modelmsg;

// Stand-in for the WeChat SDK's share message.
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
