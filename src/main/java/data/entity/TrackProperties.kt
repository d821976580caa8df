/*
 * Carries optional tracking attributes, such as campaign ids, list positions, an error message,
 * category and task labels, historic user data and a claim group id, serialized by
 * kotlinx.serialization under snake_case keys. Every field is nullable and defaults to null, so
 * any key may be missing from the input and a caller fills in only what applies. Equality, hashing
 * and the text form are written by hand over all twelve fields.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.entity.TrackProperties")
class TrackProperties(
    @SerialName("all_campaign_ids")
    val allCampaignIds: List<Int>? = null,
    @SerialName("campaign_ids")
    val campaignIds: List<Int>? = null,
    @SerialName("section_index")
    val sectionIndex: Int? = null,
    val index: Int? = null,
    @SerialName("error_message")
    val errorMessage: String? = null,
    @SerialName("main_category")
    val mainCategory: List<String>? = null,
    @SerialName("sub_category")
    val subCategory: String? = null,
    @SerialName("sort_category")
    val sortCategory: String? = null,
    @SerialName("task_type")
    val taskType: String? = null,
    @SerialName("sub_task_type")
    val subTaskType: String? = null,
    @SerialName("historic_data")
    val historicData: UserHistoricData? = null,
    @SerialName("claim_group_id")
    val claimGroupId: Int? = null
) {
    /**
     * Lists are compared by content through List equals, so two instances built from separate but
     * equal id lists are equal; historicData is compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackProperties) return false

        if (allCampaignIds != other.allCampaignIds) return false
        if (campaignIds != other.campaignIds) return false
        if (sectionIndex != other.sectionIndex) return false
        if (index != other.index) return false
        if (errorMessage != other.errorMessage) return false
        if (mainCategory != other.mainCategory) return false
        if (subCategory != other.subCategory) return false
        if (sortCategory != other.sortCategory) return false
        if (taskType != other.taskType) return false
        if (subTaskType != other.subTaskType) return false
        if (historicData != other.historicData) return false
        if (claimGroupId != other.claimGroupId) return false
        return true
    }

    /**
     * Starts from the first field's hash, or 0 when null, then for each later field multiplies by
     * 31 and adds its hash or 0. For example, with only index = 2 set, the result is 2 times 31 to
     * the eighth power, wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = allCampaignIds?.hashCode() ?: 0
        result = 31 * result + (campaignIds?.hashCode() ?: 0)
        result = 31 * result + (sectionIndex?.hashCode() ?: 0)
        result = 31 * result + (index?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (mainCategory?.hashCode() ?: 0)
        result = 31 * result + (subCategory?.hashCode() ?: 0)
        result = 31 * result + (sortCategory?.hashCode() ?: 0)
        result = 31 * result + (taskType?.hashCode() ?: 0)
        result = 31 * result + (subTaskType?.hashCode() ?: 0)
        result = 31 * result + (historicData?.hashCode() ?: 0)
        result = 31 * result + (claimGroupId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, showing unset ones as null, so the output reveals which keys were left
     * out.
     */
    override fun toString(): String =
        "TrackProperties(allCampaignIds=$allCampaignIds, campaignIds=$campaignIds, sectionIndex=$sectionIndex, index=$index" +
            ", errorMessage=$errorMessage, mainCategory=$mainCategory, subCategory=$subCategory, sortCategory=$sortCategory" +
            ", taskType=$taskType, subTaskType=$subTaskType, historicData=$historicData, claimGroupId=$claimGroupId)"
}
