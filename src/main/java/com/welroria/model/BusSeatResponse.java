package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Changing the
 * fields makes earlier serialized copies unreadable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BusSeatResponse implements Serializable 
// this class is the bus seat response with the information of seat available in bus.
{
	// Private Data Member of this Class
	private int STATUS;
	private String MESSAGE;
	/**
	 * busDeckLayout and busTrip stay null when the server omits them.
	 */
	private BusDeckObject busDeckLayout;
	private PrivateBusObject busTrip;

	// Setter And Getter of this class
	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	@JsonProperty("busTrip")
	public PrivateBusObject getBusTrip() {
		return busTrip;
	}

	public void setBusTrip(PrivateBusObject busTrip) {
		this.busTrip = busTrip;
	}

	@JsonProperty("busDeckLayout")
	public BusDeckObject getBusDeckLayout() {
		return busDeckLayout;
	}

	public void setBusDeckLayout(BusDeckObject busDeckLayout) {
		this.busDeckLayout = busDeckLayout;
	}
}
