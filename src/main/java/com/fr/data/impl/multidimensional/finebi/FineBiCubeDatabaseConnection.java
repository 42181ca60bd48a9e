/*
 * Talks to a remote analytics server over HTTP and builds the JSON pieces (targets, dimensions and
 * filter conditions) that describe a cube query against it. Each server call sends a fixed op
 * value, the stored user and password, a cmd naming the action and, for session-scoped commands,
 * the sessionID stored by createConnection. getResponseMessage builds the request URL from the
 * host, port, web and servlet names on first use and caches it in path, which closeConnection and
 * updateConnection then reuse. getAllPackages, getAllTargets and getAllFields open or refresh the
 * session themselves, while getAllDimensions only refreshes it. Field lookups match "table.field"
 * strings against the flattened fields of the table list returned by getAllTargets, and the
 * condition builders turn editor compare codes into numeric condition types.
 */
package com.fr.data.impl.multidimensional.finebi;

import com.fr.base.ParameterHelper;
import com.fr.base.TemplateUtils;
import com.fr.data.condition.XMLAListField;
import com.fr.data.condition.XMLATreeNodeField;
import com.fr.data.impl.Connection;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.Inter;
import com.fr.general.http.HttpClient;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.CodeUtils;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Date;
import java.util.HashMap;

/**
 * FineBI数据源连接
 */
public class FineBiCubeDatabaseConnection implements Connection {
    /**
     * Codes written into the generated JSON for target type, summary, sort order and date
     * grouping; several share the value 0 because each belongs to a different JSON key.
     */
    public static final int BI_TARGET_NUMBER = 0;
    public static final int BI_SUMMARY_SUM = 0;
    public static final int BI_SORT_ASC = 0;
    //降序
    public static final int BI_SORT_DESC = 1;
    public static final int BI_DATEGROUP_YMD = 0;
    public static final int BI_DATEGROUP_Y = 1;
    public static final int BI_DATEGROUP_S = 2;
    public static final int BI_DATEGROUP_M = 3;
    public static final int BI_DATEGROUP_W = 4;
    //xml标签头
    public static final String FINEBI_TAG = "FINEBIDatabaseAttr";
    
    /**
     * String condition type codes set by dealWithStringField; types 0 to 3 are written there as
     * literals.
     */
    private final static int BI_STRING_TYPE_LIKE = 4;
    private final static int BI_STRING_TYPE_NOTLIKE = 5;
    private final static int BI_STRING_TYPE_START = 6;
    private final static int BI_STRING_TYPE_END = 7;
    
  	/**
  	 * Connection settings that form the request URL and credentials; equals compares these six and
  	 * nothing else.
  	 */
  	private String hostName = StringUtils.EMPTY;
  	private String conPort = StringUtils.EMPTY;
  	private String webName = StringUtils.EMPTY;
  	private String servletName = StringUtils.EMPTY;
  	private String user = StringUtils.EMPTY;
  	private String password = StringUtils.EMPTY;
    /**
     * Cached request URL; getResponseMessage fills it only while it is blank, so later changes to
     * host or port take effect only if path is reset through setPath.
     */
    private String path = StringUtils.EMPTY;
    /**
     * Session id taken from the createConnection reply; null until then, and null again if the
     * reply lacks a sessionID key.
     */
    private String sessionID = null;

    public FineBiCubeDatabaseConnection(){}
    
    public FineBiCubeDatabaseConnection(String hostname, String conport, String webname,
                                        String servletname, String username, String password) {
        this.hostName = hostname;
        this.conPort = conport;
        this.webName = webname;
        this.servletName = servletname;
        this.user = username;
        this.password = password;
    }
    
    /**
     * Only a child node tagged FINEBI_TAG is read; a missing attribute leaves the current value
     * unchanged, and the password is stored decoded because writeXML encodes it.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (FINEBI_TAG.equals(reader.getTagName())) {
                String hostname;
                if ((hostname = reader.getAttrAsString("hostname", null)) != null) {
                    setHostName(hostname);
                }
                
                String conport;
                if ((conport = reader.getAttrAsString("conport", null)) != null) {
                    setConPort(conport);
                }
                
                String webname;
                if ((webname = reader.getAttrAsString("webname", null)) != null) {
                    setWebName(webname);
                }
                
                String servletname;
                if ((servletname = reader.getAttrAsString("servletname", null)) != null) {
                    setServletName(servletname);
                }
                
                String username;
                if ((username = reader.getAttrAsString("user", null)) != null) {
                    setUser(username);
                }
                
                String password;
                if ((password = reader.getAttrAsString("password", null)) != null) {
                    setPassword(CodeUtils.passwordDecode(password));
                }
            }
        }
    }
    
    /**
     * Writes the six settings as attributes of one element; path and sessionID are not written, so
     * after readXML they are rebuilt on use.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(FINEBI_TAG).attr("hostname", this.hostName).
                attr("conport", this.conPort).
                attr("webname", this.webName).
                attr("servletname", this.servletName).
                attr("user", this.user).
                attr("password", CodeUtils.passwordEncode(this.password));
        writer.end();
    }
    
    public void setOriginalCharsetName(String Charset) {
    }
    
    public String getNewCharsetName() {
        return null;
    }
    
    public String getDriver() {
        return null;
    }
    
    public void setNewCharsetName(String Charset) {
    }
    
    /**
     * Only the exact reply ERROR_LOGIN counts as failure; any other reply text passes the test.
     */
    public void testConnection() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "test_connection");
        if(ComparatorUtils.equals(getResponseMessage(params), "ERROR_LOGIN")){
        	throw new Exception("ERROR_LOGIN");
        }
    }

    /**
     * Opens a server session rather than a JDBC connection and always returns null; an error token
     * in the reply is rethrown as the exception message, otherwise the reply is parsed as a JSON
     * object and its sessionID is stored.
     */
    public java.sql.Connection createConnection() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "create_session");
        String data = getResponseMessage(params);
		if (ComparatorUtils.equals(data, "ERROR_LOGIN")) {
			throw new Exception("ERROR_LOGIN");
		} else if(ComparatorUtils.equals(data, "ERROR_CREATE_SESSION")){
			throw new Exception("ERROR_CREATE_SESSION");
		} else {
			JSONObject actionData = new JSONObject(data);
			sessionID = actionData.optString("sessionID",null);
		}
        return null;
    }

    /**
     * Bypasses getResponseMessage, so it uses path as already cached, and checks only that the
     * HTTP status is 200 without reading the body.
     */
    public void closeConnection() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "close_session");
        params.put("sessionID", sessionID);
        HttpClient httpClient = new HttpClient(path,params);
		int result = httpClient.getResponseCode();
		if (result != 200) {
			throw new Exception("Method failed: " + result);
		}
    }

    /**
     * Refreshes the stored session; like closeConnection it reads only the status code and uses
     * the path built by an earlier getResponseMessage call.
     */
    public void updateConnection() throws Exception {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "update_session");
        params.put("sessionID", sessionID);
        HttpClient httpClient = new HttpClient(path,params);
		int result = httpClient.getResponseCode();
		if (result != 200) {
			throw new Exception("Method failed: " + result);
		}
    }
    
    //获取可选表
	public JSONArray getAllPackages() throws Exception {
		// Always opens a new session first, replacing any stored sessionID, so the package list is
		// fetched under a fresh session.
		createConnection();
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "get_all_package");
        params.put("sessionID", sessionID);
        return getJSONData(params);
	}

    /**
     * Returns the tables of one package, each holding a fields array, or null for a blank name or
     * a failed reply; session errors are only logged, so the request still goes out with whatever
     * sessionID is stored.
     */
    public JSONArray getAllTargets(String tableName){
    	if(StringUtils.isBlank(tableName)){
    		return null;
    	}
    	try {
			if(StringUtils.isBlank(sessionID)){
				createConnection();
			}
			else {
				updateConnection();
			}
		} catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
		}
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "get_all_targets");
        params.put("sessionID", sessionID);
        params.put("package_name", tableName);
        return getJSONData(params);
	}

	/**
	 * Returns null when either argument is blank or when building the targets JSON throws
	 * JSONException; other failures are logged and the request continues.
	 */
	public JSONArray getAllDimensions(String tableName, String targets){
		if(StringUtils.isBlank(tableName) || StringUtils.isBlank(targets)){
			return null;
		}
		String targetJson = null;
		try {
			updateConnection();
			// createTargets calls getAllTargets, which refreshes the session a second time.
			targetJson = createTargets(targets,tableName).toString();
		} catch (JSONException e) {
            FRLogger.getLogger().error(e.getMessage());
			return null;
		}catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
		}
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "get_all_dimensions");
        params.put("sessionID", sessionID);
        params.put("package_name", tableName);
        // If updateConnection throws, createTargets never runs and targetJson is still null here.
        params.put("targets", targetJson);
        return getJSONData(params);
	}

	/**
	 * Same session handling as getAllTargets, but asks for the fields of the package.
	 */
	public JSONArray getAllFields(String tableName) {
		if(StringUtils.isBlank(tableName)){
    		return null;
    	}
    	try {
			if(StringUtils.isBlank(sessionID)){
				createConnection();
			}
			else {
				updateConnection();
			}
		} catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
		}
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "fr_bi_third");
        params.put("fsusername", user);
        params.put("fspassword", password);
        params.put("cmd", "get_all_fields");
        params.put("sessionID", sessionID);
        params.put("package_name", tableName);
        return getJSONData(params);
	}

	//获取指标
	public JSONArray createTargets(String targets, String tableName) throws JSONException {
		//将名字不是.的转化为字段.字段格式
    	String[] targetNames = targets.split(",");
    	// A name without a dot is doubled into table.field form, e.g. "sales,orders.amount"
    	// becomes "sales.sales" and "orders.amount".
    	for(int i = 0; i < targetNames.length; i++){
    		String[] targetName = targetNames[i].split("\\.");
    		if(targetName.length < 2){
    			targetNames[i] = targetName[0] + "." +targetName[0];
    		}
    	}
    	// Fields of all package tables are flattened so each target can be matched by table and
    	// field name; a target with no match is skipped, so the result can be shorter than the
    	// input.
    	JSONArray allTables = getAllTargets(tableName);
    	JSONArray allFields = getAllFieldDatas(allTables);
    	JSONArray statisticsElement = new JSONArray();
    	JSONArray statisticsName = new JSONArray();
    	for(int i = 0; i < targetNames.length; i++){
    		String[] targetName = targetNames[i].split("\\.");
    		for(int j = 0; j < allFields.length(); j++){
    			// The first field whose table name and field_name both match wins.
    			if(ComparatorUtils.equals(getJSonObjectTableName(allFields.getJSONObject(j)),targetName[0]) &&
                        ComparatorUtils.equals(allFields.getJSONObject(j).optString("field_name", null),targetName[1])){
                    statisticsElement.put(allFields.getJSONObject(j));
                    statisticsName.put(targetNames[i]);
    				break;
    			}
    		}
    	}
    	JSONArray targetArray = new JSONArray();
    	// Each matched field becomes a numeric target summed with BI_SUMMARY_SUM, named by its
    	// normalized target string and carrying the field object as statistics_element.
    	for(int i = 0; i < statisticsElement.length(); i++){
    		String name = StringUtils.isBlank(statisticsName.getString(i)) ? statisticsElement.getJSONObject(i).optString("field_name", null) : statisticsName.getString(i);
        	JSONObject targetObj = new JSONObject();
        	targetObj.put("name", name);
        	targetObj.put("type", BI_TARGET_NUMBER);
        	targetObj.put("statistics_element", statisticsElement.getJSONObject(i));
        	targetObj.put("summary", BI_SUMMARY_SUM);
        	targetArray.put(targetObj);
    	}
    	return targetArray;
	}

    /**
     * Prefers table_name_text over table_name and returns an empty string when neither key exists.
     */
    private String getJSonObjectTableName(JSONObject jsonObject){
        if(jsonObject.has("table_name_text")){
            return jsonObject.optString("table_name_text", StringUtils.EMPTY);
        }
        else if(jsonObject.has("table_name")){
            return jsonObject.optString("table_name", StringUtils.EMPTY);
        }
        else {
            return StringUtils.EMPTY;
        }
    }

	/**
	 * Flattens the fields arrays of the tables into one array in order; a table entry that isn't
	 * an object or lacks fields is logged and skipped instead of failing the whole call.
	 */
	public JSONArray getAllFieldDatas(JSONArray tables){
		JSONArray allFieldDatas = new JSONArray();
		for(int i = 0; i < tables.length(); i++){ 
			try {
				JSONArray allFields = tables.getJSONObject(i).getJSONArray("fields");
				for(int j = 0; j < allFields.length(); j++){
					allFieldDatas.put(allFields.getJSONObject(j));
				}
			} catch (JSONException e) {
                FRLogger.getLogger().error(e.getMessage());
			}
		}
		return allFieldDatas;
	}

	//获取维度，结构默认为表名.字段名
	public JSONArray createDimensions(String dimensionStr, JSONArray tables) throws JSONException {
		if(StringUtils.isBlank(dimensionStr)){
			return null;
		}
    	// Each entry is table.field or table.field.group; e.g. "orders.date" plus a third part
    	// equal to the localized text for Month yields a dimension on orders.date with group
    	// BI_DATEGROUP_M and ascending sort.
    	String[] dimensions = dimensionStr.split(",");
    	JSONArray dimensionArray = new JSONArray();
    	JSONArray allFields = getAllFieldDatas(tables);
		for (int i = 0; i < dimensions.length; i++) {
			String[] dimension = dimensions[i].split("\\.");
			JSONObject dimensionObj = new JSONObject();
			for (int j = 0; j < allFields.length(); j++) {
				if (ComparatorUtils.equals(getJSonObjectTableName(allFields.getJSONObject(j)), dimension[0]) &&
                        ComparatorUtils.equals(allFields.getJSONObject(j).optString("field_name", null), dimension[1])) {
					dimensionObj.put("name", dimensions[i]);
					dimensionObj.put("type", allFields.getJSONObject(j).get("field_type"));
					dimensionObj.put("statistics_element",allFields.getJSONObject(j));
					dimensionObj.put("sort", new JSONObject().put("type",BI_SORT_ASC));
					// Only a three-part name gets a group, and a third part matching none of the
					// localized names falls back to BI_DATEGROUP_YMD.
					if(dimension.length == 3){
						int dateType = 0;
						if(ComparatorUtils.equals(dimension[2], Inter.getLocText("Year"))){
							dateType = BI_DATEGROUP_Y;
						}
						else if (ComparatorUtils.equals( dimension[2], Inter.getLocText("Month"))) {
							dateType = BI_DATEGROUP_M;
						}
						else if (ComparatorUtils.equals(dimension[2], Inter.getLocText("Quarter"))) {
							dateType = BI_DATEGROUP_S;
						}
						else if (ComparatorUtils.equals(dimension[2], Inter.getLocText("Sche-Week"))) {
							dateType = BI_DATEGROUP_W;
						}
						else {
							dateType = BI_DATEGROUP_YMD;
						}
						dimensionObj.put("group", dateType);
					}
					break;
				}
			}
			// The object is added even when no field matched, so an unmatched entry stays as an
			// empty object at its input position.
			dimensionArray.put(dimensionObj);
		}
		return dimensionArray;
	}

    /**
     * 创建选择条件
     * @param list 条件树
     * @param tableName 涉及到的表的名字
     * @param pp 模板参数
     * @return 条件JSON
     * @throws JSONException
     */
	public JSONObject createSelectConditions(XMLATreeNodeField list, JSONArray tableName, ParameterProvider[] pp) throws JSONException {
		// A null tree yields an empty object with neither andor nor condition keys.
		if(list == null){
			return new JSONObject();
		}
		JSONObject selectConditions = new JSONObject();
		selectConditions.put("andor", "and");
		JSONArray allFields = getAllFieldDatas(tableName);
		JSONArray conditions = new JSONArray();
		boolean isNodeField = list.isNode();
		// A single node gives one condition; a list gives one per joined field, and all are
		// combined with "and".
		int conditionCount = isNodeField ? 1 : ((XMLAListField)list).getJoinFieldCount();
		try {
			for(int i = 0; i < conditionCount; i++){
				JSONObject conditionObj = new JSONObject();
				for(int j = 0; j < allFields.length(); j++){
					// The field depends only on i; its first edit value is split as table.field to
					// find the matching server field.
					XMLATreeNodeField field = isNodeField ? list : ((XMLAListField)list).getJoinField(i).getField();
					String[] name = field.getFirstEditValue().toString().split("\\.");
					if(ComparatorUtils.equals(getJSonObjectTableName(allFields.getJSONObject(j)),name[0]) &&
                            ComparatorUtils.equals(allFields.getJSONObject(j).optString("field_name", null),name[1]) ){
						// Types other than those handled below leave the condition holding only
						// field_type and statistics_element.
						int type = allFields.getJSONObject(j).getInt("field_type");
						conditionObj.put("field_type", type);
						conditionObj.put("statistics_element", allFields.getJSONObject(j));
						// 字段类型：0 数值，1 字符串，3 日期
						if(type == 0){
							dealWithNumberField(conditionObj, field, pp);
						} else if (type == 1) {
							dealWithStringField(conditionObj, field, pp);
						} else if (type == 3) {
							dealWithDateField(conditionObj, field, pp);
						}
						break;
					}
				}
				// Added even when no field matched, so an unmatched condition appears as an empty
				// object.
				conditions.put(conditionObj);
			}
		} catch (JSONException e) {
            FRLogger.getLogger().error(e.getMessage());
		}
		selectConditions.put("condition", conditions);
		return selectConditions;
	}

	/**
	 * Compare code 12 gives type 0 and 13 gives type 1, both with a min/max range; 14 gives 2 and
	 * 15 gives 3 with an empty value; any other code also gives type 0 with an empty value.
	 */
	private void dealWithNumberField(JSONObject conditionObj, XMLATreeNodeField field, ParameterProvider[] pp) throws JSONException {
		int type = 0;
		JSONObject value = new JSONObject();
		if(ComparatorUtils.equals(field.getFirstCompare(), 12)){
			type = 0;
			putDataWhenContainOrNot(value, field, pp);
        } else if(ComparatorUtils.equals(field.getFirstCompare(), 13)){
			type = 1;
			putDataWhenContainOrNot(value, field, pp);
        } else if(ComparatorUtils.equals(field.getFirstCompare(), 14)){
			type = 2;
        } else if(ComparatorUtils.equals(field.getFirstCompare(), 15)){
			type = 3;
		}
		conditionObj.put("type", type);
		conditionObj.put("value", value);
	}

	/**
	 * 字段条件包含或者在之间
	 * 
	 * @param value
	 * @param field
	 * @param pp
	 * @throws JSONException
	 */
	private void putDataWhenContainOrNot(JSONObject value, XMLATreeNodeField field, ParameterProvider[] pp) throws JSONException {
		// Reads the first two edit values as bounds and the first two compare codes; a bound is
		// marked closed when its code equals 5, and fewer than two values or codes throw
		// ArrayIndexOutOfBoundsException.
		Object[] editValues = field.getEditValues();
		Integer[] compares = field.getCompares();
		value.put("min", dealWithNumber(editValues[0], pp));
		value.put("closemin", ComparatorUtils.equals(5, compares[0]));
		value.put("max", dealWithNumber(editValues[1], pp));
		value.put("closemax", ComparatorUtils.equals(5, compares[1]));
	}
	
	/**
	 * Turns a bound into a Double: Doubles pass through, Integers go through their text (7 becomes
	 * 7.0), parameters are resolved against pp, and formulas are evaluated, falling back to their
	 * text on an evaluation error; text that isn't numeric throws NumberFormatException.
	 */
	private Object dealWithNumber(Object valueObj, ParameterProvider[] pp){
		Object value = null;
		if(valueObj instanceof ParameterProvider){
			value = ParameterHelper.analyze4Templatee(valueObj.toString(), pp);
		} else if(valueObj instanceof Double){
			return valueObj;
		} else if(valueObj instanceof Integer){
			return Double.parseDouble(valueObj.toString());
		} else if(valueObj instanceof FormulaProvider){
			String formula = ((FormulaProvider)valueObj).getContent();
			Calculator calculator = Calculator.createCalculator();
			try {
				value = calculator.evalValue(formula);
			} catch (UtilEvalError e) {
				value = formula;
			}
		} else {
			value = valueObj;
		}
		// Empty text becomes 0.0 instead of a parse error.
		if(ComparatorUtils.equals(value.toString(),"")){
			return 0.0;
		}
		return Double.parseDouble(value.toString());
	}
	
	/**
	 * Uses only the first edit value, first rendered to text: formulas are parameter-substituted
	 * then rendered, falling back to raw text on any error; dates use their GMT string; parameters
	 * resolve through a ${name} template.
	 */
	private void dealWithStringField(JSONObject conditionObj, XMLATreeNodeField field,
	                                 ParameterProvider[] pp) throws JSONException {
		int type = 0;
		Object value = null;
		String[] valueArray = null;
		Integer compare = field.getFirstCompare();
		Object valueObj = field.getEditValues()[0];
		String valueStr;
		if (valueObj instanceof FormulaProvider) {
			try {
				valueStr = TemplateUtils.render(ParameterHelper.analyze4Templatee(
						valueObj.toString(),pp), Calculator.createCalculator());
			} catch (Exception e) {
				valueStr = valueObj.toString();
			}
		} else if (valueObj instanceof Date) {
			valueStr = ((Date)valueObj).toGMTString();
		} else if (valueObj instanceof ParameterProvider) {
			valueStr = ParameterHelper.analyze4Templatee(
					"${" + ((ParameterProvider)valueObj).getName() + "}", pp);
		} else {
			valueStr = String.valueOf(valueObj);
		}
		// Codes 12 and 13 send a list, e.g. "(a,b)" becomes ["a","b"] once parentheses are
		// removed; codes 10, 11, 6 and 8 send the text as is; 14 and 15 send no value; any other
		// code leaves type 0 with no value.
		if(ComparatorUtils.equals(compare,12)){
			type = 0;
			valueArray = valueStr.replaceAll("[()]", "").split(",");
			conditionObj.put("value", valueArray);
		}else if(ComparatorUtils.equals(compare,13)){
			type = 1;
			valueArray = valueStr.replaceAll("[()]", "").split(",");
			conditionObj.put("value", valueArray);
		}else if(ComparatorUtils.equals(compare,10)){
			type = BI_STRING_TYPE_LIKE;
			conditionObj.put("value", valueStr);
		}else if(ComparatorUtils.equals(compare,11)){
			type = BI_STRING_TYPE_NOTLIKE;
			conditionObj.put("value", valueStr);
		}else if(ComparatorUtils.equals(compare,14)){
			type = 2;
		}else if(ComparatorUtils.equals(compare,15)){
			type = 3;
		}else if(ComparatorUtils.equals(compare,6)){
			type = BI_STRING_TYPE_START;
			conditionObj.put("value", valueStr);
		}else if(ComparatorUtils.equals(compare,8)){
			type = BI_STRING_TYPE_END;
			conditionObj.put("value", valueStr);
		}
		conditionObj.put("type", type);
	}
	
	/**
	 * Same code-to-type mapping as dealWithNumberField, but with start and end dates in place of
	 * min and max.
	 */
	private void dealWithDateField(JSONObject conditionObj, XMLATreeNodeField field, ParameterProvider[] pp) throws JSONException {
		int type = 0;
		JSONObject value = new JSONObject();
		Integer compare = field.getFirstCompare();
		if(ComparatorUtils.equals(compare,12)){
			type = 0;
			dealWithDateNumber(value, field, pp);
		}else if(ComparatorUtils.equals(compare,13)){
			type = 1;
			dealWithDateNumber(value, field, pp);
		}else if(ComparatorUtils.equals(compare,14)){
			type = 2;
		}else if(ComparatorUtils.equals(compare,15)){
			type = 3;
		}
		conditionObj.put("type", type);
		conditionObj.put("value", value);
	}

	/**
	 * Each bound is added only when present, and a value that isn't a Date throws
	 * ClassCastException.
	 */
	private void dealWithDateNumber(JSONObject value, XMLATreeNodeField field, ParameterProvider[] pp) throws JSONException {
		Object[] editValues = field.getEditValues();
		if(editValues[0] != null){
			value.put("start", (Date)editValues[0]);
		}
		if(editValues.length > 1 && editValues[1] != null){
			value.put("end", (Date)editValues[1]);
		}
	}

	/**
	 * Of the three connection-kind flags, only isFineBIConnection returns true.
	 */
	public boolean isDatabaseConnection() {
		return false;
	}

	public boolean isXMLAConnection() {
		return false;
	}

	public boolean isFineBIConnection() {
		return true;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getConPort() {
		return conPort;
	}

	public void setConPort(String conPort) {
		this.conPort = conPort;
	}

	public String getWebName() {
		return webName;
	}

	public void setWebName(String webName) {
		this.webName = webName;
	}

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOriginalCharsetName() {
		return null;
	}

	/**
	 * Ignores path and sessionID, so two connections with the same settings are equal whatever
	 * their session state.
	 */
	@Override  
    public boolean equals(Object obj) {  
        if (!(obj instanceof FineBiCubeDatabaseConnection))  
            return false;
		FineBiCubeDatabaseConnection other = (FineBiCubeDatabaseConnection) obj;
		return ComparatorUtils.equals(hostName,other.hostName) &&
               ComparatorUtils.equals(conPort,other.conPort) &&
               ComparatorUtils.equals(webName,other.webName) &&
               ComparatorUtils.equals(servletName,other.servletName) &&
               ComparatorUtils.equals(user,other.user) &&
               ComparatorUtils.equals(password,other.password);
    }

	/**
	 * Lists package names under a fresh session; an entry that can't be read as a string becomes
	 * null at its index.
	 */
	public String[] getAllCube() throws Exception {
		JSONArray allPackages = getAllPackages();
		String[] cubes = new String[allPackages.length()];
		for(int i = 0; i < allPackages.length(); i++){
			try {
				cubes[i] = allPackages.getString(i);
			} catch (JSONException e) {
				cubes[i] = null;
			}
		}
		return cubes;
	}
	
	private String getResponseMessage(HashMap<String, String> parameters)throws Exception{
		if(StringUtils.isBlank(path)){
            path = "http://" + hostName + ":" + conPort + "/" + webName + "/" + servletName + "?";
        }
		HttpClient httpClient = new HttpClient(path, parameters);
		return httpClient.getResponseText("GBK");
	}
	
	/**
	 * Returns null for the ERROR_LOGIN and ERROR_SESSION_TIMEOUT replies, for request errors
	 * (logged) and for replies that don't parse as a JSON array (not logged).
	 */
	private JSONArray getJSONData(HashMap<String, String> parameters){
		String data;
		try {
			data = getResponseMessage(parameters);
			if (ComparatorUtils.equals(data, "ERROR_LOGIN") ||
                ComparatorUtils.equals(data, "ERROR_SESSION_TIMEOUT")) {
				return null;
			}
		} catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
			return null;
		}
		try {
			return new JSONArray(data);
		} catch (JSONException e) {
			return null;
		}
	}

	public String getPath() {
		return path;
	}

	/**
	 * A non-blank path replaces the URL that getResponseMessage would otherwise build from host
	 * and port.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public String getSessionID() {
		return sessionID;
	}

	/**
	 * Lets a caller reuse an existing session id without calling createConnection.
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
