package com.melterio.saleform.dto;

/**
 * 备份记录 (order_bakup/bakMailList); createtime is "yyyy-MM-dd HH:mm:ss".
 */
public class BackupBean {
    /**
     * Fixed 19-character text, so substring(0, 10) gives the date part and substring(11) the time.
     */
    private String createtime;
    private String email;
    /**
     * begin_date and end_date are kept as sent; nothing here parses them.
     */
    private String begin_date;
    private String end_date;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
