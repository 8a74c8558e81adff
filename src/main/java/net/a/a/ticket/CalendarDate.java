package net.a.a.ticket;

/**
 * This class represents a calendar date.
 *
 */
public class CalendarDate {
    private int year = 0;
    private int month = 0;
    private int day = 0;

    /**
     * Constructor.
     */
    public CalendarDate() {
    }


    /**
     * Constructor.
     *
     * @param year year.
     * @param month month.
     * @param day day.
     */
    public CalendarDate(int year, int month, int day) {
        // Stored without range checks, so any month or day is kept as given; the no-argument
        // constructor leaves all three at zero.
        this.year = year;
        this.month = month;
        this.day = day;
    }


    /**
     * Return a String representation of this object.
     */
    public String toString() {
        StringBuffer val = new StringBuffer();
        val.append(this.getClass().getName()).append("[").append("Year=").append(year).append(",Month=").append(month).append(",Day=").append(day).append("]");
        return new String(val);
    }
}
