/*
 * Turns a protobuf course-list response into the owning SortLoader's state. Course items with type
 * 0 go to owner.items and items with type 1 go to owner.subItems. Banners are copied into
 * owner.banners, and then owner.classifyItems builds the tree, caches it and updates the screen. A
 * failed header code or an empty course list clears the banners and the classified list, and no
 * tree is built.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.banner.proto.BannerListProto.BannerItemProto;
import evtenia.net.banner.proto.CourseListProto2.CourseListResponse;
import evtenia.net.banner.proto.CourseProto2.CourseItem;

class ResourceResponseHandler implements ResponseCallback {

    /**
     * The shared lists of this loader are written directly, so they must be read on the thread
     * that runs this callback.
     */
    final SortLoader owner;

    ResourceResponseHandler(SortLoader sortLoader) {
        owner = sortLoader;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // Null bytes only log an error; none of the owner's lists are touched.
        if (bytes == null) {
            LogUtils.logError("数据出错");
        } else {
            CourseListResponse byteStr = null;
            try {
                // A parse failure leaves byteStr null, and the lists below are still cleared.
                byteStr = CourseListResponse.parseFrom(bytes);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            // Both raw lists are emptied before the header check, so every path below starts from
            // empty items and subItems.
            owner.items.clear();
            owner.subItems.clear();

            if (byteStr == null) {
                LogUtils.logError("读取失败！！！");
            } else if (byteStr.getHeader().getCode() == 1) {
                List<BannerItemProto> bannerList = byteStr.getBannerList();
                List<CourseItem> courseList = byteStr.getCourseList();
                LogUtils.logError("size：：" + courseList.size());

                // With no courses, classifyItems is not called, so the cache is not rewritten and
                // the activity gets no update.
                if (courseList == null || courseList.isEmpty()) {
                    owner.banners.clear();
                    owner.classifiedItems.clear();
                    return;
                }

                // Banners are only replaced when the response carries some; an empty banner list
                // keeps the previous banners.
                if (bannerList.size() != 0) {
                    owner.banners.clear();
                    for (BannerItemProto bannerItem : bannerList) {
                        Banner ban = new Banner();
                        ban.setId(bannerItem.getId());
                        ban.setTitle(bannerItem.getTitle());
                        ban.setType(bannerItem.getType());
                        ban.setImg(bannerItem.getImg());
                        ban.setUrl(bannerItem.getUrl());
                        ban.setSort(bannerItem.getSort());
                        owner.banners.add(ban);
                    }
                }

                for (CourseItem courseItem : courseList) {
                    ResourceItem item = new ResourceItem();
                    item.setId(Long.valueOf(courseItem.getId()));
                    item.setType(courseItem.getType() + "");
                    item.setSort(courseItem.getSort() + "");
                    item.setName(courseItem.getName());
                    item.setTitle(courseItem.getName());
                    item.setOther(courseItem.getOther());
                    item.setParentId(String.valueOf(courseItem.getGroupId()));
                    item.setImg(courseItem.getImg());
                    item.setTime(String.valueOf(courseItem.getTime()));
                    // Type 0 marks a top-level category and type 1 a child; any other type is
                    // dropped.
                    if (courseItem.getType() == 0) {
                        owner.items.add(item);
                    } else if (courseItem.getType() == 1) {
                        owner.subItems.add(item);
                    }

                }
                owner.classifyItems();
            } else {
                // A header code other than 1 counts as failure.
                owner.banners.clear();
                owner.classifiedItems.clear();
            }
        }
    }

    @Override
    public void enterOfflineMode() {
    }

}
