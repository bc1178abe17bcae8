/*
 * Describes one order as a list row: product name, detail address, the order's amounts, pay and
 * order status, buyer contact and channel data. Each field has a getter and setter that pass the
 * value straight through. Nothing computes one amount from another or checks that a status is in
 * range. Numeric fields are primitives, so a fresh instance reads 0 for them and null for its
 * String fields until set.
 */
package com.dorroro.bean;

/**
 * 订单项
 */

public class OrderItem {

    /**
     * An int that starts at 0, which is not one of the listed codes 1 to 7, so 0 shows the value
     * was never set.
     */
    private int paystatus ;  //支付状态:( 1:未支付、2:已向接口发，支付中、3:支付成功、 4:支付失败、 5:退貨、6:退货失败、7:关闭订单)
   private  String productname  ;  //商品名称
    private String lstorderdetail ;  //产品详细URL
    /**
     * A short, so it holds only whole numbers from -32768 to 32767. A caller with an int must cast
     * it, and a larger value wraps.
     */
    private short listorderpmt ;  //优惠信息




    /**
     * A long here, while OrderDetailPay keeps order_id as a String, so moving the value between
     * the two needs a conversion.
     */
    private long order_id ;  //订单号
    /**
     * The amount fields are independent floats. final_amount is not derived from total_amount,
     * discount, pmt_amount or service_amount, so a caller that changes one must update the others
     * itself.
     */
    private float final_amount ;  //实付金额
    private float  payed  ;  //已支付总金额
    private String updatedtime  ;  //最后更新时间
    private String paytype_code  ;  //支付方式
    private String mobile  ;  //手机号码
    private float discount ;  //折扣总金额
    private float pmt_amount  ;  //优惠金额
    private float service_amount  ;  //服务费
    private String createdtime  ;  //创建时间
    private float total_amount ;  //应付金额
    private String userid  ;  //用户ID
    private String ip  ;  //IP
    /**
     * Member ID is an int while userid is a String. The two are stored separately and never
     * cross-checked.
     */
    private int memberid ;  //会员ID
    private String channelorderid  ;  //渠道订单号
    private String name ;  //姓名
    private String channel  ;  //订单来源渠道
    private String source  ;  //APP/H5/其他
    /**
     * Uses a different code list from paystatus above. Both start at 0 until set, and neither
     * setter checks the range.
     */
    private int status ;  //订单状态(1:未支付、2:支付完成已出票3：支付完成未出票、4:已取消、 5:申请退款、6:退款已取消)

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }



    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getLstorderdetail() {
        return lstorderdetail;
    }

    public void setLstorderdetail(String lstorderdetail) {
        this.lstorderdetail = lstorderdetail;
    }

    public short getListorderpmt() {
        return listorderpmt;
    }

    public void setListorderpmt(short listorderpmt) {
        this.listorderpmt = listorderpmt;
    }


    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public float getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(float final_amount) {
        this.final_amount = final_amount;
    }

    public float getPayed() {
        return payed;
    }

    public void setPayed(float payed) {
        this.payed = payed;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public String getPaytype_code() {
        return paytype_code;
    }

    public void setPaytype_code(String paytype_code) {
        this.paytype_code = paytype_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getPmt_amount() {
        return pmt_amount;
    }

    public void setPmt_amount(float pmt_amount) {
        this.pmt_amount = pmt_amount;
    }

    public float getService_amount() {
        return service_amount;
    }

    public void setService_amount(float service_amount) {
        this.service_amount = service_amount;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getChannelorderid() {
        return channelorderid;
    }

    public void setChannelorderid(String channelorderid) {
        this.channelorderid = channelorderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
