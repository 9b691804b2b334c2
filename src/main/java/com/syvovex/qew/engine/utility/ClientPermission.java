package com.syvovex.qew.engine.utility;

public class ClientPermission
{
    /**
     * the parameter name
     */
    public String param;
    /**
     * the parameter value
     */
    public String paramValue;
    
    
    /**
     *  This Constructor is to initialize the data members and assign them with the passed values
     * @param param  parameter name passed
     * @param paramValue parameter value passed
     */
	public ClientPermission(String param, String paramValue) {
		this.param = param;
		this.paramValue = paramValue;
	}

}
