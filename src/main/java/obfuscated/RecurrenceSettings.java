/*
 * Holds a repeat schedule: a repeat type, a start date, and an optional end given as an end type
 * with either an end date or a fixed count. toBundle and fromBundle store and restore these under
 * fixed keys, with enums kept as strings and dates as serializables. toString builds a one-line
 * description whose tail depends on the end type.
 */
package obfuscated;

import android.os.Bundle;

import java.util.Date;

// Recurrence settings that can be stored in and restored from a Bundle
public class RecurrenceSettings {
    
        public ScheduleUtils.ScheduleType repeatType;
        public Date startDate;
        public ScheduleUtils.EndType endType = null;
        public Date endDate = null;
        public Integer endFixedNumber = null;

        public RecurrenceSettings(ScheduleUtils.ScheduleType scheduleType, Date startDate, ScheduleUtils.EndType endType, Date endDate, Integer endFixedNumber)
        {
            this.repeatType = scheduleType;
            this.startDate = startDate;
            this.endType = endType;
            this.endDate = endDate;
            this.endFixedNumber = endFixedNumber;
        }
        
        
	public static RecurrenceSettings fromBundle(Bundle bundle)
	{	    
            	ScheduleUtils.ScheduleType scheduleType;
                Date startDate;
                ScheduleUtils.EndType endType;
                Date endDate = null;
                Integer endFixedNumber = null;

	        // A missing key gives null. A stored string that matches no constant makes valueOf
	        // throw IllegalArgumentException.
	        if (bundle.containsKey( "repeatType"))
	        {
                    scheduleType = ScheduleUtils.ScheduleType.valueOf(bundle.getString("repeatType"));  
	        } else
	        {
                    scheduleType = null;
                }
	        
                // getSerializable returns null when the key is absent, so a missing date comes
                // back as null.
                startDate =(Date)bundle.getSerializable("startDate");
	        
	        if (bundle.containsKey( "endType") )
	        {
                    endType = ScheduleUtils.EndType.valueOf(bundle.getString("endType"));	            
	        } else
	        {
                    endType = null;
                }
	        
                endDate =(Date)bundle.getSerializable("endDate");	        
             
                // The count uses the key endFixedNr, not the field name. Presence alone decides
                // between null and a number, so a stored 0 comes back as 0.
                if (bundle.containsKey("endFixedNr"))
	        {
	            endFixedNumber = bundle.getInt("endFixedNr");    
	        } else
	        {
                    endFixedNumber = null;
                }

		return new RecurrenceSettings(scheduleType, startDate, endType, endDate, endFixedNumber);
	} 
        
	public void setEndType(ScheduleUtils.EndType endType) 
	{
		this.endType = endType;		
	}

        @Override public String toString()
	{    
		String description = GeneralUtils.newBuilder("repeatType=")
                        .append(this.repeatType).append(" startDate=" ).append(StringUtils.formatDate(this.startDate, "yyyy/MM/dd"))
                        .append(" endType=" ).append(this.endType).toString();

                // Only the matching end type adds a suffix, e.g. FIXED_NUMBER with a count of 5
                // adds " fixedNr=5"; a null end type adds nothing.
                if (this.endType != null)
		{	        
	            	if (this.endType == ScheduleUtils.EndType.UNTIL_CANCEL)
	            	{
	            		description = GeneralUtils.concat(description, " until cancel");
	            	} else if (this.endType == ScheduleUtils.EndType.FIXED_NUMBER) 
	            	{
	            		description = GeneralUtils.newBuilderPair(description, " fixedNr=" ).append(this.endFixedNumber).toString();
	            	} else if (this.endType == ScheduleUtils.EndType.UNTIL_DATE) 
	            	{
	            		description = GeneralUtils.newBuilderPair(description, " endDate=" ).append(StringUtils.formatDate(this.endDate, "yyyy/MM/dd")).toString();
	            	}
	        }	    
	        
		return description;                
	}
	
	/**
	 * startDate is written unconditionally, even when null. Every other value is written only when
	 * non-null, and fromBundle turns the missing keys back into nulls.
	 */
	public void toBundle(Bundle bundle)
	{
            
            
                if (this.repeatType != null) 
                {
                    // The enum is stored in string form for fromBundle to pass back to valueOf.
                    bundle.putString("repeatType", String.valueOf(this.repeatType));
	        }
	        
                bundle.putSerializable("startDate", startDate);
            
	        if (this.endType != null)
	        {
                    bundle.putString("endType", String.valueOf(this.endType));  
	        }

	        if (this.endDate != null) {
                    bundle.putSerializable("endDate", this.endDate);
	        }
	        
	        if (this.endFixedNumber != null)
	        {
	            bundle.putInt("endFixedNr", this.endFixedNumber);    
	        }	     
	}
}
