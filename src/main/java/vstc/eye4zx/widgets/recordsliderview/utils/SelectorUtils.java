/*
 * Builds an xUtils query Selector over MsgCenterDeatilsBean rows for one date, ordered on id, and
 * narrows it by uid and dz lists passed as comma-separated strings. Two flags can short-circuit
 * the result to the unfiltered selector or to null.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;

public class SelectorUtils {
	public static SelectorUtils instance;
	/**
	 * Lazily creates the shared instance, using double-checked locking on the class.
	 */
	public static SelectorUtils getInstance() {
		if(instance == null) {
			synchronized (SelectorUtils.class) {
				if (instance == null) {
					instance = new SelectorUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * When both flags are 1, the uid and dz filters are skipped. When either flag is -1, the
	 * result is null. Both strings must be non-null because isEmpty is called on them.
	 */
	public Selector getSelector(String uids, String dzs, int pased, int non_pass_re_edit,String date) {
		Selector selector = Selector.from(MsgCenterDeatilsBean.class).where("date", "=",date).orderBy("id",true);
		if (pased == 1 && non_pass_re_edit == 1) {
			return selector;
		}
		
		if(pased == -1 || non_pass_re_edit ==-1){
			return null;
		}
		
		// An empty string adds no filter, "a" adds uid = "a", and "a,b" adds uid in [a, b]. The dz
		// block below follows the same rule.
		if (!uids.isEmpty()) {
			if(uids.contains(",")){
				String[] uid =uids.split(",") ;
				selector.and(WhereBuilder.b("uid", "in", uid));
			}else{
				selector.and(WhereBuilder.b("uid", "=", uids));
			}
		}

		if (!dzs.isEmpty()) {
			if(dzs.contains(",")){
				String[] dz = dzs.split(",");
				selector.and(WhereBuilder.b("dz", "in", dz));
			}else{
				selector.and(WhereBuilder.b("dz", "=", dzs));
			}

		}

		return selector;
	}
}
