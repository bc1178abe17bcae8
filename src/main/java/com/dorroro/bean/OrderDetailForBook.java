/*
 * Carries an order keyed by reOrder_id in three nested levels: the order fields, a list of
 * LstreorderdetailEntity rows, and under each row a list of ListreorderticketsEntity records. It
 * repeats OrderDetail's field set, renaming the id, the detail list and the pmt string with a re
 * prefix, and it has no payments list. The two classes share no type, and nothing in this code
 * converts one into the other. All classes are mutable holders with implicit no-argument
 * constructors and pass-through accessors, and no method validates or computes a value.
 */
package com.dorroro.bean;

import java.util.List;

public class OrderDetailForBook {

	/**
	 * reOrder_id is a long while the int fields top out at 2147483647, so an id such as 5000000000
	 * fits here but not in detail_id.
	 */
	private long reOrder_id;
	private int total_amount;
	private int memberid;
	private String channelorderid;
	private int status;
	private int payed;
	private String userid;
	private int final_amount;
	/**
	 * Starts null rather than empty, so code that loops over it needs a null check until
	 * setLstreorderdetail runs.
	 */
	private List<LstreorderdetailEntity> lstreorderdetail;
	private String updatedtime;
	private int discount;
	private String ip;
	private String paytype_code;
	private String source;
	private int paystatus;
	private String name;
	private String trytimes;
	/**
	 * Held as a raw String, so whatever structure it carries is neither parsed nor validated here.
	 */
	private String listreorderpmt;
	private String createdtime;
	private int pmt_amount;
	private String channel;
	private int service_amount;
	private String mobile;
	private String productname;

	/**
	 * Setters assign without checks, so null, empty or negative values are accepted and silently
	 * replace the earlier value.
	 */
	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public void setChannelorderid(String channelorderid) {
		this.channelorderid = channelorderid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPayed(int payed) {
		this.payed = payed;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * final_amount is stored as given and is not derived from total_amount, discount, pmt_amount
	 * or service_amount; with total_amount 1000 and discount 100 it still reads 0 unless it is
	 * set.
	 */
	public void setFinal_amount(int final_amount) {
		this.final_amount = final_amount;
	}

	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPaytype_code(String paytype_code) {
		this.paytype_code = paytype_code;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTrytimes(String trytimes) {
		this.trytimes = trytimes;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public void setPmt_amount(int pmt_amount) {
		this.pmt_amount = pmt_amount;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setService_amount(int service_amount) {
		this.service_amount = service_amount;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getTotal_amount() {
		return total_amount;
	}

	public int getMemberid() {
		return memberid;
	}

	public String getChannelorderid() {
		return channelorderid;
	}

	public int getStatus() {
		return status;
	}

	public int getPayed() {
		return payed;
	}

	public String getUserid() {
		return userid;
	}

	public int getFinal_amount() {
		return final_amount;
	}

	public String getUpdatedtime() {
		return updatedtime;
	}

	public int getDiscount() {
		return discount;
	}

	public String getIp() {
		return ip;
	}

	public String getPaytype_code() {
		return paytype_code;
	}

	public String getSource() {
		return source;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public String getName() {
		return name;
	}

	public String getTrytimes() {
		return trytimes;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public int getPmt_amount() {
		return pmt_amount;
	}

	public String getChannel() {
		return channel;
	}

	public int getService_amount() {
		return service_amount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProductname() {
		return productname;
	}

	/**
	 * Bean-style tools derive the property name reOrder_id from this getter and setReOrder_id,
	 * because only the first letter after get or set is lowercased.
	 */
	public long getReOrder_id() {
		return reOrder_id;
	}

	public void setReOrder_id(long reOrder_id) {
		this.reOrder_id = reOrder_id;
	}

	/**
	 * Returns the stored list itself, so edits made through the returned reference change this
	 * order's detail rows.
	 */
	public List<LstreorderdetailEntity> getLstreorderdetail() {
		return lstreorderdetail;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
	 * here.
	 */
	public void setLstreorderdetail(List<LstreorderdetailEntity> lstreorderdetail) {
		this.lstreorderdetail = lstreorderdetail;
	}

	public String getListreorderpmt() {
		return listreorderpmt;
	}

	public void setListreorderpmt(String listreorderpmt) {
		this.listreorderpmt = listreorderpmt;
	}

	/**
	 * One detail row; unlike OrderDetail's row it has reOrder_id instead of order_id, and that
	 * value is independent of the enclosing object's reOrder_id.
	 */
	public static class LstreorderdetailEntity {
		private int detail_id;
		private int product_id;
		private int status;
		private String remark;
		/**
		 * qty, unitprice and amount are separate ints, and amount is not computed as qty times
		 * unitprice: qty 3 at unitprice 200 leaves amount at its set value, 0 by default.
		 */
		private int qty;
		private String partnercode;
		private int cost;
		private int type_id;
		private String updatedtime;
		private String partnerorderid;
		private int discount;
		private int amount;
		private String guid;
		private int unitprice;
		private String createdtime;
		private int goods_id;
		private String itemno;
		/**
		 * Time values are Strings stored without parsing, so their format is whatever the caller
		 * set.
		 */
		private String usetime;
		private int pmt_amount;
		private long reOrder_id;
		private String productname;
		private String etccert;
		/**
		 * Ticket list for this row; null and empty are different states, and neither is replaced
		 * automatically.
		 */
		private List<ListreorderticketsEntity> listreordertickets;

		public void setDetail_id(int detail_id) {
			this.detail_id = detail_id;
		}

		public void setProduct_id(int product_id) {
			this.product_id = product_id;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public void setPartnercode(String partnercode) {
			this.partnercode = partnercode;
		}

		public void setCost(int cost) {
			this.cost = cost;
		}

		public void setType_id(int type_id) {
			this.type_id = type_id;
		}

		public void setUpdatedtime(String updatedtime) {
			this.updatedtime = updatedtime;
		}

		public void setPartnerorderid(String partnerorderid) {
			this.partnerorderid = partnerorderid;
		}

		public void setDiscount(int discount) {
			this.discount = discount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public void setUnitprice(int unitprice) {
			this.unitprice = unitprice;
		}

		public void setCreatedtime(String createdtime) {
			this.createdtime = createdtime;
		}

		public void setGoods_id(int goods_id) {
			this.goods_id = goods_id;
		}

		public void setItemno(String itemno) {
			this.itemno = itemno;
		}

		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}

		public void setPmt_amount(int pmt_amount) {
			this.pmt_amount = pmt_amount;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public void setEtccert(String etccert) {
			this.etccert = etccert;
		}

		public int getDetail_id() {
			return detail_id;
		}

		public int getProduct_id() {
			return product_id;
		}

		public int getStatus() {
			return status;
		}

		public String getRemark() {
			return remark;
		}

		public int getQty() {
			return qty;
		}

		public String getPartnercode() {
			return partnercode;
		}

		public int getCost() {
			return cost;
		}

		public int getType_id() {
			return type_id;
		}

		public String getUpdatedtime() {
			return updatedtime;
		}

		public String getPartnerorderid() {
			return partnerorderid;
		}

		public int getDiscount() {
			return discount;
		}

		public int getAmount() {
			return amount;
		}

		public String getGuid() {
			return guid;
		}

		public int getUnitprice() {
			return unitprice;
		}

		public String getCreatedtime() {
			return createdtime;
		}

		public int getGoods_id() {
			return goods_id;
		}

		public String getItemno() {
			return itemno;
		}

		public String getUsetime() {
			return usetime;
		}

		public int getPmt_amount() {
			return pmt_amount;
		}

		public String getProductname() {
			return productname;
		}

		public String getEtccert() {
			return etccert;
		}

		public long getReOrder_id() {
			return reOrder_id;
		}

		/**
		 * Takes a long, matching the outer reOrder_id type, so copying that value down needs no
		 * narrowing.
		 */
		public void setReOrder_id(long reOrder_id) {
			this.reOrder_id = reOrder_id;
		}

		public List<ListreorderticketsEntity> getListreordertickets() {
			return listreordertickets;
		}

		public void setListreordertickets(List<ListreorderticketsEntity> listreordertickets) {
			this.listreordertickets = listreordertickets;
		}

		/**
		 * One ticket under a row; detailid is its own int and is not tied by any code to the
		 * enclosing detail_id.
		 */
		public static class ListreorderticketsEntity {
			private String insuranceno;
			private String seattypename;
			private String passengername;
			private int ticketsid;
			/**
			 * An int rather than a boolean, so any int is stored and no value is given a meaning
			 * here.
			 */
			private int ishaveinsurance;
			private String idcard;
			private String cartype;
			private String guid;
			private int detailid;
			private String qrcode;
			private String checkport;
			private String insuranceproid;
			/**
			 * This mobile is separate from the outer order's mobile, so changing one leaves the
			 * other as it was.
			 */
			private String mobile;
			private String etccert;
			private String seatno;

			public void setInsuranceno(String insuranceno) {
				this.insuranceno = insuranceno;
			}

			public void setSeattypename(String seattypename) {
				this.seattypename = seattypename;
			}

			public void setPassengername(String passengername) {
				this.passengername = passengername;
			}

			public void setTicketsid(int ticketsid) {
				this.ticketsid = ticketsid;
			}

			public void setIshaveinsurance(int ishaveinsurance) {
				this.ishaveinsurance = ishaveinsurance;
			}

			public void setIdcard(String idcard) {
				this.idcard = idcard;
			}

			public void setCartype(String cartype) {
				this.cartype = cartype;
			}

			public void setGuid(String guid) {
				this.guid = guid;
			}

			public void setDetailid(int detailid) {
				this.detailid = detailid;
			}

			public void setQrcode(String qrcode) {
				this.qrcode = qrcode;
			}

			public void setCheckport(String checkport) {
				this.checkport = checkport;
			}

			public void setInsuranceproid(String insuranceproid) {
				this.insuranceproid = insuranceproid;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public void setEtccert(String etccert) {
				this.etccert = etccert;
			}

			public void setSeatno(String seatno) {
				this.seatno = seatno;
			}

			public String getInsuranceno() {
				return insuranceno;
			}

			public String getSeattypename() {
				return seattypename;
			}

			public String getPassengername() {
				return passengername;
			}

			public int getTicketsid() {
				return ticketsid;
			}

			public int getIshaveinsurance() {
				return ishaveinsurance;
			}

			public String getIdcard() {
				return idcard;
			}

			public String getCartype() {
				return cartype;
			}

			public String getGuid() {
				return guid;
			}

			public int getDetailid() {
				return detailid;
			}

			public String getQrcode() {
				return qrcode;
			}

			public String getCheckport() {
				return checkport;
			}

			public String getInsuranceproid() {
				return insuranceproid;
			}

			public String getMobile() {
				return mobile;
			}

			public String getEtccert() {
				return etccert;
			}

			public String getSeatno() {
				return seatno;
			}

		}
	}
}
