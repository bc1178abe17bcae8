/*
 * Bundles a ticket purchase view: a Flight, two lists of Station and one Stationdata. Each is
 * exposed through a getter and setter that pass the object or list reference through unchanged.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 车票购买
 */

public class TicketBean {

    private Flight  flight  ;  //车次信息
    private List<Station>  stations  ;  //途径乘客站台信息
    private Stationdata  stationdata  ;  //行政乘客站台信息
    /**
     * A second Station list kept apart from stations; setting one never changes the other.
     */
    private List<Station>  stopstations ;  //途径乘客站台信息

    public List<Station> getStopstations() {
        return stopstations;
    }

    public void setStopstations(List<Station> stopstations) {
        this.stopstations = stopstations;
    }

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public Stationdata getStationdata() {
        return stationdata;
    }

    public void setStationdata(Stationdata stationdata) {
        this.stationdata = stationdata;
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }
}
