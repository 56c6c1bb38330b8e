package obfuscated;

public class SchedulerCallback implements EditableInputCallback
{

  public final ScheduleFragment fragment;

  public SchedulerCallback(ScheduleFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onScheduleEndSelected(String selectedDate)
  {
    if (!StringUtils.isNullOrEmpty(selectedDate))
    {
      Integer scheduleEndValue = StringUtils.parseInteger(selectedDate,"SchedulerFragment","formatScheduleEndByFixedNr");
      fragment.schedule.endAfterOccurrences=scheduleEndValue;
    }
    ScheduleFragment.refreshSaveState(fragment);
  }

  @Override
  public void onScheduleEndCleared()
  {
    fragment.schedule.endAfterOccurrences=null;
    fragment.updateSaveEnabled();
  }
}
