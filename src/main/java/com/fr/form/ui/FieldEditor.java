/*
 * Base class for editable form widgets that adds a blank-allowed flag, an error message and a font
 * size to the widget settings. readXML, writeXML and createJSONConfig each handle these settings,
 * and the XML and JSON output writes each one only when it is not at its default. Static helpers
 * turn values into JSON text and evaluate a watermark formula. The nested DependenceNameSpace
 * answers calculator variable lookups from a JSON string of name-value pairs.
 */
package com.fr.form.ui;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.base.Utils;
import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.parser.Ambiguity;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.SessionIDInfor;

import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * 用于表单的编辑的类
 * 
 */
public abstract class FieldEditor extends Widget {

	protected boolean allowBlank = true;

	protected String errorMessage;
	
	/**
	 * 文字大小
	 */
	protected int fontSize = DEFAULT_FONT_SIZE;

	/**
	 * 构造函数
	 *
	 */
	public FieldEditor() {

	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getErrorMessage() {
		// Never returns null; an unset message reads as an empty string.
		return errorMessage == null ? "" : errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/***
	 * 是否是编辑器
	 *
	 */
	public boolean isEditor() {
		return true;
	}

	public String[] dependence(Calculator calculator){
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

	/**
	 * 获取能够支持的事件类型
	 * @return 支持的事件类型
	 *
	 **/
	public String[] supportedEvents(){
		return new String[]{"afterinit", "beforeedit", "afteredit", "stopedit"};
	}

	/**
	 * 创建JSON数据配置
	 * @param id id标示
	 * @param calculator 计算器
	 * @param req html请求
	 * @return
	 */
	public JSONArray createJSONData(SessionIDInfor id, Calculator calculator, HttpServletRequest req) throws Exception {
		return new JSONArray();
	}

	/**
	 *生成Widget配置
	 * @param repo 资源库
	 * @param calculator 计算器
	 * @return json对象
	 *
	 **/
	public JSONObject createJSONConfig(Repository repo, Calculator calculator) throws JSONException {
		JSONObject jo = super.createJSONConfig(repo, calculator);

		if(StringUtils.isNotBlank(errorMessage)){
			jo.put("errorMsg", errorMessage);
		}
		
		// Sent only when false, since true is the default.
		if(!allowBlank){
			jo.put("allowBlank", allowBlank);
		}

		jo.put("fontSize", fontSize);
		
		return jo;
	}

    public static void setWaterMarkConfig(String watermarkAttr, JSONObject jo, Calculator calculator) throws JSONException{
        // If the attribute evaluates as a formula, its result is used; any evaluation failure is
        // ignored and the raw text is sent instead.
        try { //尝试宏
            watermarkAttr = Utils.objectToString(calculator.eval(watermarkAttr));
        }catch(Exception e){
            //do nothing
        }
        jo.put("watermark", watermarkAttr);
    }

	/**
	 * 读取xml.
	 * <p/>
	 *
	 * 传入的读取流已经定位在<WidgetName>的节点上，剩下的让自己处理
	 *
	 * <p/>
	 *
	 * 执行完后，流定位在</WidgetName>的节点上，算是对称处理吧。
	 *
	 * @param reader
	 *            XML输入流，已经定位在正确的节点上
	 *
	 */
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode()) {
			if (reader.getTagName().equals("FieldName")) {
                setWidgetName(reader.getElementValue());
            }
			if (reader.getTagName().equals("EMSG")) {
				this.errorMessage = reader.getElementValue();
			}
			// The presence of the tag alone clears the flag, whatever its text, which matches
			// writeXML writing it only when false.
			if (reader.getTagName().equals("allowBlank")) {
				allowBlank = false;
			}
			
			if (ComparatorUtils.equals(reader.getTagName(), "fontSize")) {
				// The text must parse as an integer; otherwise parseInt throws
				// NumberFormatException.
				this.fontSize = Integer.parseInt(reader.getElementValue());
			}
			
		}
	}

	/**
	 * 写入Xml
	 * @param writer 输出流
	 *
	 **/
	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		if (StringUtils.isNotBlank(errorMessage)) {
			writer.startTAG("EMSG").textNode(this.errorMessage).end();
		}
		if(!allowBlank){
			writer.startTAG("allowBlank").textNode(String.valueOf(allowBlank)).end();
		}

		// The default size is not written, so reading XML without the tag keeps the field's
		// current value.
		if (fontSize != DEFAULT_FONT_SIZE) {
			writer.startTAG("fontSize").textNode(fontSize + "").end();
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof FieldEditor
				&& super.equals(obj)
				&& ComparatorUtils.equals(this.errorMessage,
						((FieldEditor) obj).errorMessage)
		&& this.allowBlank == ((FieldEditor) obj).allowBlank;
	}

	public static String toJSONString(Object o) throws Exception {
		String result;

		// Numbers and dates use JSONObject's own formatting. Anything else is turned into text and
		// then passed through TemplateUtils.render.
		if (o instanceof Number) {
			result = JSONObject.numberToString((Number) o);
		} else if (o instanceof Date) {
			result = JSONObject.date2String((Date) o);
		} else {

			result = Utils.objectToString(o) ;
			result = TemplateUtils.render(result);
		}

		return result;
	}

	/**
	 * 这有个问题啊，就是这样的话，如果对应的控件id如果不为合法变量字符串，那应该是没办法用过的
	 * 比如textfield1.数字开头
	 * 比如test,textfield1_get,变量
	 */
	public static class DependenceNameSpace extends AbstractNameSpace {
		private JSONObject depJson;

		public DependenceNameSpace(String json){
			// A blank string, JSON that is not an object, or a parse error all leave depJson null,
			// so every lookup then returns null.
			if(StringUtils.isNotBlank(json)){ //保证有值
				try{
					Object object = BaseUtils.jsonDecode(json);
					if(object instanceof JSONObject){
						this.depJson = (JSONObject)object;
						dealArray();
					}
				} catch (JSONException ex){
					FRContext.getLogger().error(ex.getMessage(), ex);
				}
			}
		}
		
		/**
		 * Replaces each top-level JSONArray value with an FArray holding the same elements in the
		 * same order, so formulas receive FArray values; nested values are not converted.
		 */
		private void dealArray() throws JSONException {
			Iterator it = depJson.keys();
			while (it.hasNext()) {
				Object key = it.next();
				String keyString = Utils.objectToString(key);
				Object value = depJson.get(keyString);
				if (value instanceof JSONArray) {
					FArray fValue = new FArray();
					JSONArray jValue = (JSONArray)value;
					for (int i = 0; i < jValue.length(); i++) {
						fValue.simpleAdd(jValue.get(i));
					}
					depJson.put(keyString, fValue);
				}
			}
		}

		@Override
		public Object getVariable(Object var, CalculatorProvider cp) {
			if (depJson == null){
				return null;
			}
			
			if (depJson.length() == 0){
				return null;
			}
			
			// Only cell references, ambiguous names and plain strings are looked up, and the name
			// is upper-cased first, so stored keys must be upper case to match. For "a1" the key
			// "A1" is tried first; if only "$A1" exists, that first get throws and the $-prefixed
			// value is returned.
			if(var instanceof ColumnRowRange || var instanceof Ambiguity || var instanceof String){
				String name = var.toString().toUpperCase();

				if((depJson.has(name)) || depJson.has("$" + name)){
					try {
						return depJson.get(name);
					} catch (JSONException ex) {
						try {
							return depJson.get("$" + name);
						} catch (JSONException ex1) {
							FRContext.getLogger().error(ex.getMessage(), ex);

						}
					}
				}

			}

			return null;
		}
	};
}
