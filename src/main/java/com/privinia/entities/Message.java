/*
 * Describes a single message between two users identified by numeric ids, with its body,
 * timestamp, state, read flag and type code. Equality and the hash code both use all seven fields.
 * Changing any field after the object is placed in a HashSet or used as a HashMap key therefore
 * leaves it in the wrong bucket. toString prints every field.
 */
package com.privinia.entities;

public class Message {

    private int receiveUserId;
    private int sendUserId;
    private String msgBody;
    private long date;
    private int state;
    private boolean isReaded;
    private int msgType;
    
    public Message() {
        super();
    }
   
    public Message(int receiveUserId, int sendUserId, String msgBody, long date, int state, boolean isReaded, int msgType) {
        super();
        this.receiveUserId = receiveUserId;
        this.sendUserId = sendUserId;
        this.msgBody = msgBody;
        this.date = date;
        this.state = state;
        this.isReaded = isReaded;
        this.msgType = msgType;
    }
    
    public int getReceiveUserId() {
        return receiveUserId;
    }
    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
    public int getSendUserId() {
        return sendUserId;
    }
    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }
    public String getMsgBody() {
        return msgBody;
    }
    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public boolean isReaded() {
        return isReaded;
    }
    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
    public int getMsgType() {
        return msgType;
    }
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them, starting from 1 with multiplier
        // 31. The long date is reduced by XOR of its two 32-bit halves, and the read flag adds
        // 1231 for true or 1237 for false, the same values Boolean.hashCode uses.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (date ^ (date >>> 32));
        result = prime * result + (isReaded ? 1231 : 1237);
        result = prime * result + ((msgBody == null) ? 0 : msgBody.hashCode());
        result = prime * result + msgType;
        result = prime * result + receiveUserId;
        result = prime * result + sendUserId;
        result = prime * result + state;
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a plain Message.
        if (getClass() != obj.getClass())
            return false;
        Message other = (Message) obj;
        if (date != other.date)
            return false;
        if (isReaded != other.isReaded)
            return false;
        // Two null bodies count as equal, and a null body never equals a non-null one.
        if (msgBody == null) {
            if (other.msgBody != null)
                return false;
        } else if (!msgBody.equals(other.msgBody))
            return false;
        if (msgType != other.msgType)
            return false;
        if (receiveUserId != other.receiveUserId)
            return false;
        if (sendUserId != other.sendUserId)
            return false;
        if (state != other.state)
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "Message [receiveUserId=" + receiveUserId + ", sendUserId=" + sendUserId + ", msgBody=" + msgBody + ", date=" + date + ", state=" + state
                + ", isReaded=" + isReaded + ", msgType=" + msgType + "]";
    }
    
    
    
    
}
