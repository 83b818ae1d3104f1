package org.braretec.beautiful_statistics_screen.custom.conditions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat list of conditions combined by one logic mode. Stored by Gson inside custom stats and
 * templates, and edited in place by the condition editor.
 */
public class ConditionGroup {
    @SerializedName("logicMode")
    private LogicMode logicMode = LogicMode.AND;

    @SerializedName("conditions")
    private List<StatCondition> conditions = new ArrayList<>();

    /**
     * Constructor for Gson and for a new empty group
     */
    public ConditionGroup() {
    }

    /**
     * An explicit null in the JSON reads as AND, the default.
     *
     * @return The logic mode, never null
     */
    public LogicMode getLogicMode() {
        // The default is written back, so later reads and saves also see AND.
        if (logicMode == null) {
            logicMode = LogicMode.AND;
        }
        return logicMode;
    }

    public void setLogicMode(LogicMode logicMode) {
        // Null is accepted here and read back as AND.
        this.logicMode = logicMode;
    }

    /**
     * The live list, not a copy, so editors change the group through it. An explicit null in the
     * JSON is replaced by an empty list.
     *
     * @return The conditions, never null
     */
    public List<StatCondition> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        return conditions;
    }

    public void addCondition(StatCondition condition) {
        getConditions().add(condition);
    }

    /**
     * @param index Position in getConditions()
     */
    public void removeCondition(int index) {
        // Removes by position, not by element. An index outside the list throws
        // IndexOutOfBoundsException.
        getConditions().remove(index);
    }

    public boolean isEmpty() {
        return getConditions().isEmpty();
    }
}
