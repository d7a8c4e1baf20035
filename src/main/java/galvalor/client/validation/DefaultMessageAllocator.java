/*
 * Turns a bean name and numeric message id, plus optional JSON arguments, into message text;
 * subclasses implement rule and message and may fall back on defaultRule.
 */
package galvalor.client.validation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;

import galvalor.client.constants.GalvalorMessages;

public abstract class DefaultMessageAllocator {
	static GalvalorMessages galvalorMessage = GWT.create(GalvalorMessages.class);
	public abstract String rule(String bean,int messageId,JSONArray args);
	public abstract String message(String bean,int messageId,JSONArray args);
	/**
	 * Ids -2 and -4 read an "argument" field from the first args object, so args must be non-empty
	 * there; -2 passes its JSON text, while -4 unwraps a string. Other ids return null.
	 */
	protected String defaultRule(int messageId,JSONArray args){
		switch(messageId){
		case -1:return galvalorMessage.businessRule_1();
		case -2:return galvalorMessage.businessRule_2(args.get(0).isObject().get("argument").toString());
		case -3:return galvalorMessage.businessRule_3();
		case -4:return galvalorMessage.businessRule_4(args.get(0).isObject().get("argument").isString().stringValue());
		default: return null;
		}
	}
}
