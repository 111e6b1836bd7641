/*
 * Links a material and size to a barcode; the DataRow constructor fills those three and leaves
 * ModifyDTM null.
 */
package com.hk.bravarex.pojo;

import com.hk.calnovan.hktable.DataRow;

public class MatSizeBarcode {
	
	public String MaterialID = "";
	public String SizeID = "";
	public String BarCode = "";
	public String ModifyDTM;
	
	public MatSizeBarcode(){
		
	}
	
	public MatSizeBarcode(DataRow dr){
		this.MaterialID= dr.get("MaterialID");
		this.SizeID= dr.get("SizeID");
		this.BarCode= dr.get("BarCode");
	}
	
	
}
