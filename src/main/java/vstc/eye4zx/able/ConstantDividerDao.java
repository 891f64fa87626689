/*
 * Shared mutable collections; interface fields are implicitly static final, so all code sees one
 * instance each.
 */
package vstc.eye4zx.able;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ConstantDividerDao {

	/*用来保存正在播放的uid的集合*/
	List<String> playCount = new ArrayList<>();
	List<String> playFourCount = new ArrayList<>();
	HashMap<String,Integer> statusLists = new HashMap<>();
}
