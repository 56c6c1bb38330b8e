package obfuscated;

/**
 * Keeps a schedule's fixed end count in step with an amount input field.
 */
public class SchedulerCallback implements AmountChangeListener
{

  public final ScheduleFragment fragment;

  public SchedulerCallback(ScheduleFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onValueChanged(String selectedDate)
  {
    // Empty input leaves endFixedNumber unchanged but still notifies the fragment.
    if (!StringUtils.isNullOrEmpty(selectedDate))
    {
      Integer scheduleEndValue = StringUtils.parseInteger(selectedDate,"SchedulerFragment","formatScheduleEndByFixedNr");
      fragment.schedule.endFixedNumber=scheduleEndValue;
    }
    ScheduleFragment.notifySaveStateChanged(fragment);
  }

  @Override
  public void onClearText()
  {
    fragment.schedule.endFixedNumber=null;
    fragment.updateSaveEnabled();
  }
}
