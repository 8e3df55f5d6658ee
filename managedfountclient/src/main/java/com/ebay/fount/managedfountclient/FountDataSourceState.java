package com.ebay.fount.managedfountclient;

/**
 * Represents the different states of a datasource in Fount.
 * 
 */
public class FountDataSourceState {

    /**
     * The texts below are what getState() and toString() return and what fromString() parses, so
     * changing one changes the external form of the state.
     */
    private static final String GOOD_STATE = "Up";
    private static final String IFFY_STATE = "Iffy";
    private static final String MARKED_DOWN_IN_MEMORY_STATE = "Down (DataSource Marked Down In Memory)";
    private static final String MARKED_DOWN_BY_COMMAND_STATE = "Down";
    private static final String MARKED_HARD_DOWN_IN_MEMORY_STATE = "HardDown (DataSource Hard Down In Memory)";
    private static final String MARKED_HARD_DOWN_BY_COMMAND_STATE = "HardDown";
    private static final String MIS_CONFIGURED_STATE = "Config Error (DDR configuration is out of sync. with server datasource configuration.)";


    public String getState() {
        return this.strValue;
    }

    private FountDataSourceState(String theStringValue) {
        this.strValue = theStringValue;
    }

    private String strValue;

    /**
     * Is the status of datasource  UP or iffy or any other state that doesnot qualify as Down
     * @return true if UP or IFFY
     *         false otherwise
     */
    public boolean isUp() {
        // Identity check, so only the GOOD and IFFY instances count as up; every other constant,
        // including MIS_CONFIGURED, counts as down.
        return ((this == FountDataSourceState.GOOD) || (this == FountDataSourceState.IFFY));
    }

    /**
     * Is the status of datasource UP
     * @return true or false based on whether DS is UP or  not 
     */
    public boolean isGood() {
        return ((this == FountDataSourceState.GOOD));
    }

    /**
     * Is the status of datasource DOWN
     * @return true or false based on whether DS is DOWN or  not 
     */
    public boolean isDown() {
        return !this.isUp();
    }

    /**
     * Is the status of datasource Hard Down , which means that datasource has been marked Down explicitly by Fount
     * (via In Memory Markdown) or by AOP (by explicit Command)
     * @return true or false based on whether DS is explicitly MarkedDown or not 
     */
    public boolean isHardDown() {
        // Counts only the two HardDown instances; the plain Down states give false here.
        return (this == FountDataSourceState.MARKED_HARD_DOWN_BY_COMMAND)
                || (this == FountDataSourceState.MARKED_HARD_DOWN_IN_MEMORY);
    }

    /**
     * Is the status of datasource Down but not Hard Down, which means that datasource has been marked Down
     * in memory or by command
     * @return true or false based on whether DS is Down without being Hard Down
     */
    public boolean isDownAndNotHardDown() {
        return this == FountDataSourceState.MARKED_DOWN_IN_MEMORY
                || this == FountDataSourceState.MARKED_DOWN_BY_COMMAND;
    }

    /**
     * isAutoMarkDown returns true if In Memory Markdown is marking down the DS. Note if you do explicit/manual MarkDown
     * this will return false.
     * */
    public boolean isAutoMarkDown() {
        return this == FountDataSourceState.MARKED_DOWN_IN_MEMORY
                || this == FountDataSourceState.MARKED_HARD_DOWN_IN_MEMORY;
    }

    // @formatter:off - manual formatting to keep all the GOOD or BAD states on 
    // contiguous lines

    public static final FountDataSourceState GOOD = new FountDataSourceState(FountDataSourceState.GOOD_STATE);
    /**
     * UP shares the "Up" text with GOOD but is a separate instance, so isUp() and isGood() return
     * false for UP because they compare by identity, while equals() treats the two as equal.
     */
    public static final FountDataSourceState UP = new FountDataSourceState(FountDataSourceState.GOOD_STATE);

    public static final FountDataSourceState IFFY = new FountDataSourceState(FountDataSourceState.IFFY_STATE);

    public static final FountDataSourceState MARKED_DOWN_IN_MEMORY = new FountDataSourceState(
            FountDataSourceState.MARKED_DOWN_IN_MEMORY_STATE);
    public static final FountDataSourceState MARKED_DOWN_BY_COMMAND = new FountDataSourceState(
            FountDataSourceState.MARKED_DOWN_BY_COMMAND_STATE);
    /**
     * DOWN shares the "Down" text with MARKED_DOWN_BY_COMMAND but is a separate instance, so
     * isDownAndNotHardDown() returns false for it, while equals() treats the two as equal.
     */
    public static final FountDataSourceState DOWN = new FountDataSourceState(FountDataSourceState.MARKED_DOWN_BY_COMMAND_STATE);
    

    public static final FountDataSourceState MARKED_HARD_DOWN_IN_MEMORY = new FountDataSourceState(
            FountDataSourceState.MARKED_HARD_DOWN_IN_MEMORY_STATE);
    public static final FountDataSourceState MARKED_HARD_DOWN_BY_COMMAND = new FountDataSourceState(
            FountDataSourceState.MARKED_HARD_DOWN_BY_COMMAND_STATE);

    public static final FountDataSourceState MIS_CONFIGURED = new FountDataSourceState(
            FountDataSourceState.MIS_CONFIGURED_STATE);

    /**
     * Parses the text from getState() back into a constant. It never returns UP or DOWN, because
     * GOOD and MARKED_DOWN_BY_COMMAND match first on the same text.
     */
    public static FountDataSourceState fromString(final String stringForm) {
        // Null input throws IllegalStateException, the same as unknown text; it does not return
        // null.
        if (null == stringForm) {
            throw new IllegalStateException("no such state:" + stringForm);
        }

        if (stringForm.equals(GOOD.strValue)) {
            return FountDataSourceState.GOOD;
        } else if (stringForm.equals(IFFY.strValue)) {
            return FountDataSourceState.IFFY;
        }
        
        else if (stringForm.equals(MARKED_DOWN_IN_MEMORY.strValue)){
            return FountDataSourceState.MARKED_DOWN_IN_MEMORY;
        }
        else if (stringForm.equals(MARKED_DOWN_BY_COMMAND.strValue)){
            return FountDataSourceState.MARKED_DOWN_BY_COMMAND;
        }
        
        else if (stringForm.equals(MARKED_HARD_DOWN_IN_MEMORY.strValue)) {
            return FountDataSourceState.MARKED_HARD_DOWN_IN_MEMORY;
        } else if (stringForm.equals(MARKED_HARD_DOWN_BY_COMMAND.strValue)) {
            return FountDataSourceState.MARKED_HARD_DOWN_BY_COMMAND;
        } else if (stringForm.equals(MIS_CONFIGURED.strValue)) {
            return FountDataSourceState.MIS_CONFIGURED;
        }
        else {
            throw new IllegalStateException("no such state:" + stringForm);
        }
    }

    // @formatter:on

    @Override
    public int hashCode() {
        // The hash depends only on strValue, which keeps it consistent with equals(); instances
        // with the same text hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.strValue == null) ? 0 : this.strValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a subclass instance never equals a base instance.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final FountDataSourceState other = (FountDataSourceState) obj;
        if (this.strValue == null) {
            if (other.strValue != null) {
                return false;
            }
        } else if (!this.strValue.equals(other.strValue)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString(){
        return this.getState();
    }
}
