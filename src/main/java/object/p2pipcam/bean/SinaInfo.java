/*
 * Base record whose id and creation time default to empty strings; toString prints them as two
 * newline-ended lines.
 */
package object.p2pipcam.bean;

public class SinaInfo {

	public String strId = "";
	
	public String strCreatTime = "";
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append("ID = " + strId + "\n");
    	stringBuffer.append("Created at = " + strCreatTime + "\n");
    	
    	return stringBuffer.toString();
	}
}
