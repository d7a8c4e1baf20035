package galvalor.client.validation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Service;
import galvalor.client.ui.GalvalorResource;

public class BusinessRuleCheckHandler {
	static final Logger logger = Logger
			.getLogger("validation.BusinessRuleCheckHandler");
	static GalvalorResource resources = GWT.create(GalvalorResource.class);
	static { resources.css().ensureInjected(); }
	
	/**
	 * this error handler is used as a case table element violates business rule
	 * @param targetElement
	 * @param errorMsg
	 */
	public static void errorHandler(Element targetElement, String errorMsg){
		if(targetElement!=null)
			targetElement.addClassName(resources.css().galvalorBRViolated());
		//TODO error message
	}
	/**
	 * this error handler is used as a case form element violates business rule
	 * @param formTable give the pane where the error occur
	 * @param targetField the target field name
	 * @param errorMsg error message found to the error
	 */
	public static void errorHandler(FlowPanel formTable, String targetField, String errorMsg){
		//error message label acts as a wrong field's neighbor to show the violation message
        NodeList<com.google.gwt.dom.client.Element> allElements =formTable.getElement().getElementsByTagName("*");
        Label errorMsgLabel = new Label(errorMsg);
        errorMsgLabel.addStyleName(resources.css().galvalorBRViolated());
        // This title marks the label so resetFormStyle can find and remove it later.
        errorMsgLabel.getElement().setTitle("errorMessages");
        if(targetField!=null){
        	boolean fieldFound=false;
        	for(int i=0;i<allElements.getLength();i++){
        		if(allElements.getItem(i).getId().equalsIgnoreCase(targetField)){
        			//set the error tips right after target field
        			for(int j=0;j<formTable.getWidgetCount();j++){
        				// The label goes only after a direct child widget of the panel that holds
        				// the matched element.
        				if(allElements.getItem(i).equals(formTable.getWidget(j).getElement())){
        					formTable.insert(errorMsgLabel, j+1);
        				}
        			}
        			allElements.getItem(i).addClassName(resources.css().galvalorBRViolated());
        			fieldFound=true;
        		}
        	}
        	// When no element id matched, the message is appended at the end of the form.
        	if(!fieldFound)//simply set error sits at the end
        		formTable.insert(errorMsgLabel, formTable.getWidgetCount());

        }else //fields not exists or not specified
        	formTable.insert(errorMsgLabel, formTable.getWidgetCount());
	}
	public static void resetFormStyle(FlowPanel formTable){
		//errorHandler marks nested elements too
		NodeList<com.google.gwt.dom.client.Element> allElements =formTable.getElement().getElementsByTagName("*");
		for(int i=0; i<allElements.getLength();i++)
			resetStyle(allElements.getItem(i).<Element>cast());
		for(int i=0; i<formTable.getWidgetCount();i++){
			//remove the error messages
			if("errorMessages".equalsIgnoreCase(formTable.getWidget(i).getTitle())){
				formTable.remove(i);
				// Removing shifts later widgets down one index, so the same index is checked
				// again.
				i--;//the index decrements therefore
			}
		}
	}
	public static void resetStyle(Element element){
		element.removeClassName(resources.css().galvalorBRViolated());
	}
	
	public static boolean hasErrors(JSONObject response,FlowPanel form,DefaultMessageAllocator messageAllocator){
		String errorMessage;
		String messageId;
		// Clear markers and labels from the previous response first so repeated submits don't
		// stack messages.
		resetFormStyle(form);
		// The numeric status is used as an ordinal into ResponseStatus, so the enum's constant
		// order must match the codes the server sends; a code outside that range throws rather
		// than reaching default.
		switch(Service.ResponseStatus.values()[(int) response.get("status")
				.isNumber().doubleValue()]){
		case success:{
			return false;
		}
		case brViolated:{
			JSONArray brviolated =response.get("error").isArray(); 
			for(int i=0;i< brviolated.size();++i){
				JSONObject br = brviolated.get(i).isObject();
				String objectName = br.get("persistable").isString().stringValue();
				// toString gives the raw JSON text, so businessRuleId must be a JSON number for
				// parseInt to succeed.
				messageId =br.get("businessRuleId").toString();
				if(br.get("messages")!=null){
					//get the arguments of inner error
					JSONArray arguments = br.get("messages").isArray();
					errorMessage=messageAllocator.rule(objectName, Integer.parseInt(messageId), arguments);
				}else{
					errorMessage=messageAllocator.rule(objectName, Integer.parseInt(messageId), null);
				}
				if(br.get("field")!=null){
					//if field found
					if(errorMessage==null) //if no errorMessage, set default error message
						errorMessage=br.get("field").isString().stringValue()+" is wrong!";
					// Element ids are matched case-insensitively against "persistable.field", e.g.
					// "Customer.name".
					BusinessRuleCheckHandler.errorHandler(form, br.get("persistable").isString().stringValue()+"."+br.get("field").isString().stringValue(),errorMessage);
				}else{
					//no field specified
					if(errorMessage==null) //if no errorMessage, set default error message
						errorMessage=objectName+" is wrong!";
					BusinessRuleCheckHandler.errorHandler(form, null, errorMessage);
				}
			}
			return true;
		}
		default:
			logger.log(Level.SEVERE, "Unknown response status "+ response.get("status").isNumber().doubleValue());
			// Unknown statuses count as errors so callers don't proceed as on success.
			return true;
		}
	}

}
