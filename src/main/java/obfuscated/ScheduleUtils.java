package obfuscated;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Utilities for formatting Schedule and handling the types and other details contained in it.
 *
 */
abstract public class ScheduleUtils {
	
	/**
	 * Dates on or after this one count as open-ended in EndType.from. If parsing fails it stays
	 * null, and every future end date is then treated as UNTIL_CANCEL.
	 */
	public static Date noEndDate = null;
	static {
		try {
			noEndDate = new SimpleDateFormat("yyyy/MM/dd").parse("2099/12/31"); 
		} catch (Exception e) { 
			Logger2.error("ScheduleUtils", "error parsing noEndDate=2099/12/31", e); 
		}
	}
	
	// mappings between schedule details codes and english or localized labels
	public static Map<String, String> typeLabels = new HashMap<String, String>();
	public static Map<String, String> statusDescriptions = new HashMap<String, String>();
	
	
	/**
	 * Gets the label for the schedule type code
	 * @param type the schedule code
	 * @return english or localized schedule label
	 */
	public static String getTypeLabel(String type) {
		// Returns null for codes not put in by loadTypeLabels.
		return typeLabels.get(type);
	}
	
	
	/**
	 * Tells if the specified type corresponds to the Unique schedule type
	 * @param type
	 * @return
	 */
	public static boolean isUniqueType(String type) {
		// Safe for a null type: the enum code is the receiver of equals, so null just gives false.
		return ScheduleType.UNIQUE.code.equals(type);
	}
	
	
	/**
	 * Load labels for schedule types (english and localized)
	 * @param tx
	 * @param ctx
	 */
	public static void loadTypeLabels(TransactionConfiguration tx, Context ctx) {
		// A non-empty label from the "Period" group in the current language wins over the resource
		// array.
		AccountSummary boxGroup = AppUtils.findItemByType("Period", tx);
		String language = ((ApplicationManager) ctx.getApplicationContext()).getLanguageUpperCase();
		
		ScheduleType[] values = ScheduleType.values(); 
		// This array is read by ScheduleType position, so it must follow the enum declaration
		// order and have at least as many entries. Otherwise labels shift or the index is out of
		// bounds.
		String[] typeEnumValues = ctx.getResources().getStringArray(R.array.scheduleTypeValues);
		
		for (int i=0; i<values.length; i++) {
			ScheduleType t = values[i];
			String key = t.code;
			
			if (boxGroup != null) {
				BoxItem item = AppUtils.findItemByName(key, boxGroup);
				if (item != null) {
					BoxItemDetail detail = AppUtils.findSubItemByName(language, item);
					if (detail != null && !TextUtils.isEmpty(detail.getValue())) {
						typeLabels.put(key, detail.getValue());
						// Skips the resource fallback for this code.
						continue;
					}
				}
			}
			
			typeLabels.put(key, typeEnumValues[i]);
		}
	}
	
	
	/**
	 * Get english OU localized description for the StandingOrderDetail's Status
	 * @param details
	 * @return 
	 */
	public static String getStatusText(StandingOrderDetail details) {
		if (details==null) {
			return null;
		}
		
		// A status code with no mapped description falls back to the raw StatusDesc property.
		String status = statusDescriptions.get((String)details.fields.get("Status"));
		if (status != null) {
			return status;
		}
		
		return (String)details.fields.get("StatusDesc");
	}
	
	
	/**
	 * Get the end label and value for the Details of a StandingOrderDetail
	 * @param ctx
	 * @param details
	 * @param lang
	 * @return
	 */
	public static Pair<String, String> getEndLabelAndValue(Context ctx, StandingOrderDetail details, String lang) {
		String periodCode = details.getPeriodCode();
		// Unique (one-off) schedules have no end, so no label pair is returned.
		if (isUniqueType(periodCode)) {
			return null;
		}
		else { 
			return buildEndLabelAndValue(
					ctx,
					periodCode,
					EndType.from(details),
					details.getTransferEndDate(),
					details.getRepetition(),
					lang);
		}
	}
	
	
	/**
	 * Builds a Pair(label,value) with schedule end property. Returns null for ocasional schedules
	 * @param ctx
	 * @param periodCode
	 * @param endType enum indicating if the schedule is repeated for a fixed number of 
	 * 		times or ends at a certain date or only at cancelation
	 * @param endDate
	 * @param fixedNumber the number of times it will be executed (when endType == EndType.FIXED_NUMBER)
	 * @param lang language, for decoding endDate
	 * @return Pair(label,value)
	 */
	public static Pair<String, String> buildEndLabelAndValue(Context ctx, String periodCode, EndType endType, String endDate, Integer fixedNumber, String lang) {
		if (isUniqueType(periodCode)) {
			return null;
		}
		
		// A null endType fails both checks and falls through to the until-cancel label.
		if (endType == EndType.UNTIL_DATE) {
			String dateStr = StringUtils.objectToString(
					StringUtils.formatDateTimeAsSlashDate(endDate, lang, "getStandingOrderEndLabelAndValue"));
			return new Pair<String, String>(
					ctx.getString(R.string.operationsStandingOrderDetailEndDate),
					dateStr);
		}
		else if (endType == EndType.FIXED_NUMBER) {
			return new Pair<String, String>(
					ctx.getString(R.string.operationsStandingOrderDetailEnd),
					ctx.getString(R.string.operationsStandingOrderDetailEndFixedNr, fixedNumber));
		}
		else { // UNTIL_CANCEL
			return new Pair<String, String>(
					ctx.getString(R.string.operationsStandingOrderDetailEnd),
					ctx.getString(R.string.operationsStandingOrderDetailEndUntilCancel));
		}		
	}
	
	
	/**
	 * Format the specified schedule on the  RecurrenceScheduleView at the view
	 * @param schedule
	 * @param view
	 * @param headerClickListener listener configured for listening clicks on the schedule header
	 * @param logTag tag for logging
	 */
	public static void formatSchedule(final RecurrenceSettings schedule, final View view, final View.OnClickListener headerClickListener, final String logTag) {
		// header
		Context ctx = view.getContext();
		ApplicationManager app = (ApplicationManager) ctx.getApplicationContext();
		GuiUtils.setBrandTextColor((TextView)view.findViewById(R.id.ScheduleHeader));
		app.getSecondaryColor();
		
		// The listener goes on the whole view passed in, not only on the header text.
		view.setOnClickListener(headerClickListener);
		
		// setup scheduler elements
		View schedulerTypeV = view.findViewById(R.id.SchedulerDetailsType);
		View schedulerStartV = view.findViewById(R.id.SchedulerDetailsStart);
		View schedulerEndV = view.findViewById(R.id.SchedulerDetailsEnd);
		
		// With no schedule, all three detail rows are hidden.
		if(schedule != null){
			
			// type
			GuiUtils.setHtmlFormattedText(schedulerTypeV, R.string.scheduleTypeWithValue, getTypeLabel(schedule.repeatType.code)); 
			schedulerTypeV.setVisibility(View.VISIBLE);
			
			// start label
			GuiUtils.setHtmlFormattedText(
					schedulerStartV, 
					R.string.scheduleStartByWithValue, 
					StringUtils.formatDate(schedule.startDate, "yyyy/MM/dd")); 
			schedulerStartV.setVisibility(View.VISIBLE);
			
			// end label
			EndType endType = schedule.endType;
			if(endType != null){
				
				// Indexed by EndType ordinal, so the array must be ordered FIXED_NUMBER,
				// UNTIL_DATE, UNTIL_CANCEL.
				String endByValues[] = ctx.getResources().getStringArray(R.array.scheduleEndByValues);
				String defaultEndValue = endByValues[endType.ordinal()];
				
				String endTypeStr = defaultEndValue;
				if(endType==EndType.UNTIL_DATE){
					endTypeStr = StringUtils.formatDate(schedule.endDate,"yyyy/MM/dd");
				}
				else if(endType==EndType.FIXED_NUMBER){
					// For example, endFixedNumber 12 gives "12 " followed by the array label.
					endTypeStr = schedule.endFixedNumber+ " "+ defaultEndValue;
				}
				
				GuiUtils.setHtmlFormattedText(
						schedulerEndV, 
						R.string.scheduleEndByWithValue, 
						endTypeStr);
				schedulerEndV.setVisibility(View.VISIBLE);
				
				Logger2.debug(logTag, "formatSchedule schedule="+schedule+" end="+endTypeStr);				
			}
			else{
				Logger2.debug(logTag, "formatSchedule schedule="+schedule+" no end type, hiding it");
				schedulerEndV.setVisibility(View.GONE);
			}
		}
		else{
			schedulerTypeV.setVisibility(View.GONE);
			schedulerStartV.setVisibility(View.GONE);
			schedulerEndV.setVisibility(View.GONE);
			
			Logger2.debug(logTag, "formatSchedule schedule is null, hiding details");
		}
	}
	

	/**
	 * Determines whether a Standing Order can be modified.
	 * 
	 * <p>A standing order can be modified if its amount is editable,
	 * OR
	 * if its end type is known and not fixed number, its end date can be parsed
	 * and either the "not end" or the "transfer end date" flag is editable.
	 *
	 * @param details entity containing data for the standing order 
	 * @return 
	 */
    public static boolean canBeModified(StandingOrderDetail details) {
    	if (details==null) {
    		Logger2.debug("ScheduleUtils", "canBeModified can't be modified because standingOrderDetail is null");
    		return false;
    	}
    	// An editable amount is enough on its own, even for a fixed-number end.
    	if (Boolean.TRUE.equals(details.getIsEditableAmount())) {
    		Logger2.debug("ScheduleUtils", "canBeModified can be modified because amount is editable");
    		return true;
    	}
    	
    	EndType endType = EndType.from(details);
    	if (endType==null) {
    		Logger2.debug("ScheduleUtils", "canBeModified can't be modified because standingOrderDetail's EndType is unknown");
    		return false;
    	}
    	if (endType==EndType.FIXED_NUMBER) {
    		Logger2.debug("ScheduleUtils", "canBeModified can't be modified because standingOrderDetail's EndType is Fixed Number");
    		return false;
    	}
    	
    	Date d = null;
    	// If the end date is missing or cannot be parsed, d stays null and the result is false.
    	try {
    		d = StringUtils.parseDateTime(details.getTransferEndDate());
    	}
    	catch (Exception e) {}
    	boolean fe = d!=null &&
    			(
    				Boolean.TRUE.equals(details.getIsEditableNotEnd()) ||
    				Boolean.TRUE.equals(details.getIsEditableTransferEndDate())
    			);
    	Logger2.debug("ScheduleUtils", "canBeModified="+fe+" because endDate="+details.getTransferEndDate()+" IsEditableNotEnd="+details.getIsEditableNotEnd()+" IsEditableTransferEndDate="+details.getIsEditableTransferEndDate());
    	return fe;
    }

    
	/**
	 * Enum for end styles types:
	 *  value 0 = Fixed number
	 *  value 1 = Date
	 *  value 2 = Not End
	 *
	 */
	public enum EndType{
		
		/**
		 * The declaration order is used as an index into scheduleEndByValues; reordering changes
		 * the labels shown.
		 */
		FIXED_NUMBER,// value=0
		UNTIL_DATE,  // value=1
		UNTIL_CANCEL;// value=2
		
		/**
		 * Determines the enum (place in enum) from the detail's EndDate and Repetitions.
		 * 
		 * @param detail StandingOrderDetail
		 * @return enum or null
		 */
		public static EndType from(StandingOrderDetail detail) {
			if (detail==null) return null;
			
			String endDateStr = detail.getTransferEndDate();
			Date endDate = null;
			if (!StringUtils.isNullOrEmpty(endDateStr)) {
				try {
					endDate = StringUtils.parseDateTime(endDateStr);
				}
				catch (Exception e) {
					Logger2.error("ScheduleEndType", "from error parsing transferEndDate=["+endDateStr+"]", e);
				}
			}
			
			// End dates that are not in the future, or that failed to parse, are ignored and the
			// repetition count decides instead.
			if (endDate!=null && endDate.getTime()>System.currentTimeMillis()) {
				// if there is an end date
				
				if (noEndDate!=null && endDate.getTime()<noEndDate.getTime()) {				
					return UNTIL_DATE;
				}
				else {
					return UNTIL_CANCEL;
				}
			}		
			else {
				// no end date
				int rep = detail.getRepetition()!=null ? detail.getRepetition(): 0; 
				if (rep>0) {
					return FIXED_NUMBER;
				}
				else {
					return UNTIL_CANCEL;
				}
			}			
		}
	}
	
	
	/**
	 * Enum for schedule types:
	 * 	J = occasional, 
	 * 	W = weekly, 
	 * 	A = yearly, 
	 * 	B = monthly, 
	 * 	R = bimestal, 
	 * 	Q = quarterly, 
	 * 	S = semestral
	 * 
	 */
	public enum ScheduleType{
		
		/**
		 * These codes are matched against "Period" item names and period codes. The declaration
		 * order must match the scheduleTypeValues array.
		 */
		UNIQUE("J"),
		WEEKLY("W"),
		MONTHLY("B"),
		EVERY_2_MONTHS("R"),
		EVERY_3_MONTHS("Q"),
		EVERY_6_MONTHS("S"),
		YEARLY("A");
		
		public String code;
		
		private ScheduleType(String c) {
			code = c;
		}
	}
}
