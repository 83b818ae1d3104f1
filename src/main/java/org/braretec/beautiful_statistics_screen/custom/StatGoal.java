package org.braretec.beautiful_statistics_screen.custom;

import com.google.gson.annotations.SerializedName;

/**
 * A milestone on a custom stat: reached once the stat's value is at least the target. Stored by
 * Gson inside the stat's "goals" list, so the serialized names are part of the file format.
 */
public class StatGoal {

    @SerializedName("name")
    private String name;

    /**
     * In the stat's raw unit, for example ticks for a time stat.
     */
    @SerializedName("targetValue")
    private long targetValue;

    @SerializedName("description")
    private String description;

    @SerializedName("rewardMessage")
    private String rewardMessage;

    /**
     * Saved with the goal, so a goal reached once is not reported again after the stats are
     * reloaded.
     */
    @SerializedName("achieved")
    private boolean achieved;

    /**
     * Description and reward message stay null until set, so readers must allow null.
     */
    public StatGoal(String name, long targetValue) {
        this.name = name;
        this.targetValue = targetValue;
    }

    public String getName() { return name; }
    public long getTargetValue() { return targetValue; }
    public String getDescription() { return description; }
    public String getRewardMessage() { return rewardMessage; }
    public boolean isAchieved() { return achieved; }

    public void setDescription(String description) { this.description = description; }
    public void setRewardMessage(String rewardMessage) { this.rewardMessage = rewardMessage; }

    /**
     * Marks the goal achieved when the value first reaches the target. Returns true only on that
     * change, so each goal reports once; a later lower value does not un-mark it.
     */
    public boolean checkAndMarkAchieved(long currentValue) {
        // A value equal to the target counts as reached.
        if (achieved || currentValue < targetValue) {
            return false;
        }
        achieved = true;
        return true;
    }
}
