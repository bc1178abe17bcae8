/*
 * Callback reporting a picked city with its province, or, for train use, with a code.
 */
package com.dorroro.Interface;

public interface GetCityNameListener {

    public void isCityName(String flag, String name, String province);

    public void isCityNameForTrain(String flag, String name, String code);

}
