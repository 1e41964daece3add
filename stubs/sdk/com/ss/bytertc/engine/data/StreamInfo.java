// Volcengine ByteRTC data class (copy from the first commit), part of the ByteRTC stand-in in stubs/sdk.
package com.ss.bytertc.engine.data;

import com.bytedance.realx.base.CalledByNative;

public class StreamInfo {
    public String streamId;
    public String roomId;
    public String userId;
    public int streamIndex;
    public boolean isScreen;

    /**
     * Native code calls this constructor through its exact parameter list, so changing the order
     * or types of the parameters breaks that call.
     */
    @CalledByNative
    public StreamInfo(String streamId, String roomId,
               String userId, int streamIndex, boolean isScreen) {
        this.streamId = streamId;
        this.roomId = roomId;
        this.userId = userId;
        this.streamIndex = streamIndex;
        this.isScreen = isScreen;
    }

    public boolean getIsScreen() {
        return isScreen;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only roomId and userId are checked. A null streamId still returns false.
     */
    public boolean hasNullProperty() {
        return this.roomId == null || this.userId == null;
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "streamId='" + streamId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", streamIndex=" + streamIndex +
                ", isScreen=" + isScreen +
                '}';
    }
}
