/* Stand-in for the app-update SDK: turns the update-info reply body (UTF-8 JSON) into ResponseData. */
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public final class Utils {

    private Utils() {
    }

    public static ResponseData byte2Object(byte[] body) {
        return body == null ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8), ResponseData.class);
    }
}
