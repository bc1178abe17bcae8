/*
 * Gson-mapped pair of one order and its ticket list under the keys order and tickets. Either field
 * stays null when its key is absent from the JSON, and getTickets then returns null rather than an
 * empty list.
 */
package com.lorvavio.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderAndTicket implements Serializable {

	private static final long serialVersionUID = -1860397778932429166L;
	
	@SerializedName("order")
	private OrderModel order;
	
	@SerializedName("tickets")
	private List<TicketModel> tickets;

	public OrderModel getOrder() {
		return order;
	}

	public void setOrder(OrderModel order) {
		this.order = order;
	}

	public List<TicketModel> getTickets() {
		return tickets;
	}

	public void setTickets(List<TicketModel> tickets) {
		this.tickets = tickets;
	}
	
	
}
