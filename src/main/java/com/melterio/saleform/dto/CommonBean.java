package com.melterio.saleform.dto;

/**
 * Small payload of several endpoints: url (pcWebsite), show (showFastProductName, bakMailNotice),
 * count (user_bind/noticeCount), is_open (pay/isOpen, "1" = open).
 */
public class CommonBean {
    public String url;
    /**
     * Unset ints stay 0, so a reply without show or count reads as 0.
     */
    public int show;
    public int count;
    public String is_open;
}
