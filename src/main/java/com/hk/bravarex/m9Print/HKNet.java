/*
 * Sends label-based requests to the server URLs held in Config and returns the raw response text.
 * Each request body is a JSON object starting with the session fields from createParamObject, then
 * a label, a "list" of string arguments and, for some calls, extra arrays. Any exception while
 * building or posting is turned by createError into a JSON string of the same IsOK/Msg shape, so
 * callers parse every result the same way and read it with isNetWorkSuccess, getIsAsk, getMsg and
 * getMsgList. setReadDataOutTime changes a static value in UtilNetBase, so it affects later calls
 * that go through that class.
 */
package com.hk.bravarex.m9Print;

import com.hk.calnovan.base.UtilNetBase;
import com.hk.calnovan.base.UtilNetBaseQuick;
import com.hk.calnovan.task.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HKNet {

    public static void setReadDataOutTime(int mm) {
        // Writes a static field shared by every caller of UtilNetBase, so the new value stays in
        // force for all later requests through that class.
        UtilNetBase.timeoutSocketLong = mm;
    }

    public static String executeTaskByLabel(String label, String[] arr) {
        try {
            // Exceptions are never thrown to the caller; they come back as an error JSON string
            // instead of a response body.
            return UtilNetBaseQuick.post(Config.URLExcuteByLabel, createParam(label, arr));
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String executeTaskByLabel(String label, String[] arr,ArrayList<String> list2) {
        try {
            return UtilNetBaseQuick.post(Config.URLExcuteByLabel, createParam(label, arr,list2));
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String getTableByLabel(String label, String[] arr) {
        try {
            return UtilNetBase.post(Config.URLGetTableByLabel, createParam(label, arr));
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String getTablesByLabel(String label, String[] arr) {
        try {
            return UtilNetBase.post(Config.URLGetTablesByLabel, createParam(label, arr));
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String getWhenNotLoginedIn(String label, String[] arr) {
        try {
            return UtilNetBase.post(Config.URLGetWhenNotLoginedIn, createParam(label, arr));
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String submitTableByLabel(String label, String[] arr, JSONArray table) {
        try {
            JSONObject obj = createParamObject();
            obj.put("label", label);
            // Unlike createParam, a null arr here sends an empty "list" array rather than leaving
            // the key out.
            if (arr != null) {
                JSONArray jarr = new JSONArray();
                for (String aString : arr) {
                    jarr.put(aString);
                }
                obj.put("list", jarr);
            } else {
                obj.put("list", new JSONArray());
            }
            obj.put("table", table);
            return UtilNetBaseQuick.post(Config.URLSubmitTableByLabel, obj.toString());
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String submitTablesByLabel(String label, String[] arr, JSONArray table0, JSONArray table1, JSONArray table2) {

        try {
            JSONObject obj = createParamObject();
            obj.put("label", label);
            if (arr != null) {
                JSONArray jarr = new JSONArray();
                for (String aString : arr) {
                    jarr.put(aString);
                }
                obj.put("list", jarr);
            } else {
                // org.json removes a key when put is given null, so with a null arr the body has
                // no "list" key at all; the same holds for a null table below.
                obj.put("list", null);
            }

            obj.put("list0", table0);
            obj.put("list1", table1);
            obj.put("list2", table2);
            return UtilNetBase.post(Config.URLSubmitTablesByLabel, obj.toString());
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    public static String TaskGetTablesByLabels(String label, String[] arr, JSONArray table0, JSONArray table1, JSONArray table2) {
        try {
            JSONObject obj = createParamObject();
            obj.put("label", label);
            if (arr != null) {
                JSONArray jarr = new JSONArray();
                for (String aString : arr) {
                    jarr.put(aString);
                }
                obj.put("list", jarr);
            } else {
                obj.put("list", null);
            }
            obj.put("list0", table0);
            // obj.get throws JSONException when table0 is null, because its key was removed, so
            // that case returns the createError JSON without posting.
            System.out.println("list0"+obj.get("list0").toString());
            obj.put("list1", table1);

            obj.put("list2", table2);
            System.out.println("Config.URLTaskGetTablesByLabels:"+Config.URLTaskGetTablesByLabels);
            return UtilNetBase.post(Config.URLTaskGetTablesByLabels, obj.toString());
        } catch (Exception ex) {
            return createError(ex);
        }
    }

    /**
     * Every request body starts from these four Config values, so they must be set before any
     * request.
     */
    public static JSONObject createParamObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("CompanyID", Config.CompanyID);
        obj.put("UserID", Config.UserID);
        obj.put("APIKey", Config.APIKey);
        obj.put("SessionKey", Config.SessionKey);

        return obj;
    }

    public static boolean isNetWorkSuccess(JSONObject jsonObject) {
        // optString gives "" for a missing key, so a response without IsOK counts as failure;
        // "true" in any letter case or "1" counts as success.
        String str = jsonObject.optString("IsOK");
        return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("1");
    }

    public static boolean getIsAsk(JSONObject jsonObject) {
        // optBoolean returns false when IsAsk is missing or cannot be read as a boolean.
        return jsonObject.optBoolean("IsAsk");
    }

    public static String getMsg(JSONObject jsonObject) {
        return jsonObject.optString("Msg");
    }

    public static ArrayList<String> getMsgList(JSONObject jsonObject) {
        // Stays null when MsgList is absent (getJSONArray throws, and the exception is swallowed)
        // or when the array is empty, so callers must check for null rather than for an empty
        // list.
        ArrayList<String> ls = null;
        try {
            JSONArray ja = jsonObject.getJSONArray("MsgList");
            if (ja != null && ja.length() > 0) {
                ls = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    ls.add(ja.getString(i));
                }
            }
        } catch (JSONException e) {
        }

        return ls;
    }

    public static String createParam(String label, String[] arr) throws JSONException {
        JSONObject obj = createParamObject();
        obj.put("label", label);
        if (arr != null) {
            JSONArray jarr = new JSONArray();
            for (String aString : arr) {
                jarr.put(aString);
            }
            obj.put("list", jarr);
        } else {
            // Because put with null removes the key, a null arr yields a body with no "list" key.
            obj.put("list", null);
        }
        return obj.toString();
    }

    public static String createParam(String label, String[] arr,ArrayList<String> listDetail) throws JSONException {
        JSONObject obj = createParamObject();
        obj.put("label", label);
        if (arr != null) {
            JSONArray jarr = new JSONArray();
            for (String aString : arr) {
                jarr.put(aString);
            }
            obj.put("list", jarr);
        } else {
            obj.put("list", null);
        }

        // Both a null and an empty listDetail leave the "listDetail" key out of the body, since
        // put with null removes it.
        if (listDetail != null && listDetail.size() > 0) {
            JSONArray jarr = new JSONArray();
            for (String aString : listDetail) {
                jarr.put(aString);
            }
            obj.put("listDetail", jarr);
        } else {
            obj.put("listDetail", null);
        }

        return obj.toString();
    }

    public static String createError(Exception ex) {
        // Produces text such as {"IsOK":false,"Msg":"java.io.IOException: timeout"}, with
        // ex.toString() inserted as is, matching the fields isNetWorkSuccess and getMsg read.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"");
        sb.append("IsOK");
        sb.append("\":");
        sb.append("false");
        sb.append(",\"");
        sb.append("Msg");
        sb.append("\":\"");
        sb.append(ex.toString());
        sb.append("\"}");

        return sb.toString();
    }
}
