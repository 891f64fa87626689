// Stand-in for the old Qiniu SDK's upload options (see IO).
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params;
}
