/*
 * Gathers per-field validation failures into one exception raised under the BAD_REQUEST spec,
 * keyed by input field id with a list of reasons for each. Callers record failures with
 * addFieldError, then read them back per field, as the set of fields, or as one combined message.
 */
package com.draratro.snei.np.nativeclient.exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeInputException extends NativeServerException {

	private static final long serialVersionUID = 1L;
	private Map inputErrors;
	
	public NativeInputException() {
		super(NativeServerSpec.BAD_REQUEST);
		this.inputErrors = new HashMap();
	}
	
	/**
	 * Reuses the field's list when one exists, so repeated calls keep every reason in call order,
	 * duplicates included.
	 */
	public void addFieldError(InputFieldId fieldId, InputErrorReason errorReason) {
		List reasons = null;
		if (this.inputErrors.containsKey(fieldId)) {
			reasons = (List) this.inputErrors.get(fieldId);
		} else {
			reasons = new ArrayList();
		}
		reasons.add(errorReason);
		this.inputErrors.put(fieldId, reasons);
	}
	
	public List getErrorCode(InputFieldId fieldId) {
		return (List) this.inputErrors.get(fieldId);
	}
	
	public Set getFieldIds() {
		return this.inputErrors.keySet();
	}
	
	@Override
	public String getMessage() {
		// Field order follows HashMap iteration, not insertion order; with no recorded errors the
		// message is empty.
		StringBuilder sb = new StringBuilder();
		Set keys = this.inputErrors.keySet();
		Iterator keyIter = keys.iterator();
		while (keyIter.hasNext()) {
			InputFieldId key = (InputFieldId) keyIter.next();
			sb.append("Field ID: " + key.getMessage());
			Iterator reasonIter = getErrorCode(key).iterator();
			while (reasonIter.hasNext()) {
				InputErrorReason temp = (InputErrorReason) reasonIter.next();
				sb.append(" Error: " + temp.getMessage());
			}	
						
		}
		return sb.toString();
	}

}
