package com.melterio.saleform.dto;

/**
 * 未读消息数 (index/noticeCount)
 */
public class MsgCountBean {
    /**
     * A reply without count leaves 0, the same as no unread messages.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
