/*
 * Groups the completed special tasks of one campaign and package. Equality and hashing cover the
 * campaign id, the package name and the ordered task list.
 */
package data.entity

class SpecialTaskRewardItem(
    val campaignId: Int,
    val packageName: String,
    completedRewards: ArrayList<SpecialTaskConfig>
) {
    /**
     * The caller's ArrayList is stored as is, behind a read-only List type, so later changes made
     * through the caller's reference show up here.
     */
    val completedRewards: List<SpecialTaskConfig> = completedRewards

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialTaskRewardItem) return false

        if (campaignId != other.campaignId) return false
        if (packageName != other.packageName) return false
        // List equality checks elements in order, using SpecialTaskConfig.equals.
        if (completedRewards != other.completedRewards) return false

        return true
    }

    override fun hashCode(): Int {
        var result = campaignId.hashCode()
        result = 31 * result + packageName.hashCode()
        // The list hash depends on element order and on SpecialTaskConfig.hashCode, matching the
        // ordered list equality above.
        result = 31 * result + completedRewards.hashCode()
        return result
    }

    override fun toString(): String {
        return "SpecialTaskRewardItem(" +
                "campaignId=$campaignId, " +
                "packageName=$packageName, " +
                "completedRewards=$completedRewards" +
                ")"
    }
}
