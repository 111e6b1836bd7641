/*
 * Carries a network task's label, parameter and result text; id, remark and time are left for the
 * caller to set.
 */
package com.hk.bravarex.pojo;

public class NetTaskBuffer
{
	public NetTaskBuffer(){}
	public NetTaskBuffer(String label,String param,String result)
	{
		this.label = label;
		this.param = param;
		this.result = result;
	}
	public Integer id;
	public String label;
	public String param;
	public String result;
	public String remark;
	public Long time;
}
