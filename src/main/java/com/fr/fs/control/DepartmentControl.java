/*
 * Department operations that pair a persistent DAO, reached through FSConfig's control, with the
 * in-memory DepartmentCache, and that turn department, user and post data into JSON arrays. Writes
 * go to the DAO first. Only after the DAO reports success is the cache patched, and if patching
 * throws, the whole cache is rebuilt with reInit so no half-updated entry remains. Names, paths
 * and child ids are read from the cache, while user-and-post listings come straight from the DAO
 * iterator. The JSON builders pick between one root tree and a list of top-level nodes by the
 * control type, and can append the all-departments entry.
 */
package com.fr.fs.control;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.DepartmentCache;
import com.fr.fs.cache.DepartmentTreeNode;
import com.fr.fs.cache.UserCache;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DepartmentControl {
    /**
     * Shared instance, created lazily by getInstance on its first call and reused after that.
     */
    private static DepartmentControl instance;

    public static DepartmentControl getInstance() {
        if (instance == null) {
            instance = new DepartmentControl();
        }
        return instance;
    }

    public Department getDepartment(long key) {
        return DepartmentCache.getDepartment(key);
    }

    public Department getDepartmentByNameAndPid(String name, long pID) throws Exception {
        return DepartmentCache.getDepartmentByNameAndPid(name, pID);
    }

    public Long[] getDpidsByPid(long pid) throws Exception {
        return DepartmentCache.getDpidsByPid(pid);
    }

    /**
     * Returns null for a negative pid. Otherwise it returns one three-element array per relation
     * the DAO iterator yields, in iterator order: the relation id as a Long, then the User, then
     * the Post. Both JSON methods below read items by these indexes, so reordering the array
     * breaks them.
     */
    public List getUserAndPosts(long pid) throws Exception {
        if (pid < 0) {
            return null;
        }
        Iterator iter = FSConfig.getInstance().getControl().getDepartmentDAO().getUserAndPostIterator(pid, true);
        List ret = new ArrayList();
        while (iter.hasNext()) {
            RelationObject relationObject = (RelationObject) iter.next();
            ret.add(new Object[]{new Long(relationObject.getId()), relationObject.getValue(User.class),
                    relationObject.getValue(Post.class)});
        }
        return ret;
    }

    /**
     * 获取用户与岗位的对应
     * [{
     * id:0,
     * userid:1,
     * username:"XXX",
     * postid:2,
     * postname:"xxx"
     * },{...}]
     */
    public JSONArray getUserAndPostsInfo(long department) throws Exception {
        JSONArray list = new JSONArray();
        List userAndPostList = getUserAndPosts(department);

        // A negative department makes getUserAndPosts return null, so the caller gets an empty
        // array instead of an error.
        if (userAndPostList != null) {
            int size = userAndPostList.size();
            for (int i = 0; i < size; i++) {
                Object[] item = (Object[]) userAndPostList.get(i);
                JSONObject itemJSON = new JSONObject();

                itemJSON.put("id", ((Long) item[0]).longValue());

                User user = (User) item[1];
                itemJSON.put("userid", user.getId());
                itemJSON.put("username", user.getUsername());

                Post post = (Post) item[2];
                itemJSON.put("postid", post.getId());
                itemJSON.put("postname", post.getPostname());

                list.put(itemJSON);
            }
        }

        return list;
    }

    /**
     * 根据指定部门和岗位，获取部门内所有指定岗位员工的信息
     * 返回所有用户的基本信息
     * [{
     * id:0,
     * userid:1,
     * username:"XXX",
     * realname:"xxx"
     * },{...}]
     */
    public JSONArray getUserInfoByDepartAndPost(long department, long pid) throws Exception {
        JSONArray list = new JSONArray();
        List userAndPostList = getUserAndPosts(department);

        if (userAndPostList != null) {
            int size = userAndPostList.size();
            for (int i = 0; i < size; i++) {
                Object[] item = (Object[]) userAndPostList.get(i);
                Post post = (Post) item[2];
                // Only rows whose post id equals pid are kept. For example, with rows on posts 2,
                // 5 and 2 and pid 2, the result holds two objects.
                if (post.getId() == pid) {
                    JSONObject itemJSON = new JSONObject();

                    itemJSON.put("id", ((Long) item[0]).longValue());
                    User user = (User) item[1];
                    itemJSON.put("userid", user.getId());
                    itemJSON.put("username", user.getUsername());
                    itemJSON.put("realname", user.getRealname());
                    list.put(itemJSON);
                }
            }
        }

        return list;
    }


    /**
     * Rejects negative ids, blank names, ids of no department, and a name already used by a
     * sibling under the same parent.
     */
    public boolean updateDepartmentName(long id, String newValue) throws Exception {
        // Cheap checks run before any cache lookup or DAO call.
        if (id < 0 || StringUtils.isBlank(newValue)) {
            return false;
        }
        Department depart = getDepartment(id);
        if (depart == null) {
            return false;
        }
        // The duplicate check looks under the department's own parent, so the same name under a
        // different parent is allowed.
        Department sameName = getDepartmentByNameAndPid(newValue, depart.getPid());
        if (sameName != null) {
            return false;
        }
        if (FSConfig.getInstance().getControl().getDepartmentDAO().updateDepartmentName(id, newValue)) {
            // The cache is touched only after the DAO update succeeds. If the in-place rename
            // fails, a full reload keeps the cache consistent with storage, and the method still
            // reports success because the stored rename went through.
            try {
                DepartmentCache.cacheNewName(id, newValue);
            } catch (Exception e) {
                DepartmentCache.reInit();
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean addDepartment(Department depart) throws Exception {
        if (depart == null) {
            return false;
        }
        // When a department with this name and parent already exists, its id is copied into the
        // caller's object before returning false. The caller can then still use the existing
        // department's id.
        Department cached = getDepartmentByNameAndPid(depart.getName(), depart.getPid());
        if (cached != null) {
            depart.setId(cached.getId());
            return false;
        }
        FSConfig.getInstance().getControl().getDepartmentDAO().save(depart);
        // The id that save leaves on the object decides the outcome; a negative id is treated as a
        // failed save, and nothing is cached.
        if (depart.getId() < 0) {
            return false;
        } else {
            try {
                DepartmentCache.cache(depart);
            } catch (Exception e) {
                DepartmentCache.reInit();
            }
            // 增加部门下的全体员工角色
            long allPostID = CompanyRoleControl.getInstance().getPostAllID();
            // Each new department gets a CompanyRole that pairs the all-post id from
            // CompanyRoleControl with the new department id. This role is created after caching,
            // so it is added even when the cache had to be rebuilt.
            CompanyRole allPost = new CompanyRole(allPostID, depart.getId(), "");
            CompanyRoleControl.getInstance().addCompanyRole(allPost);

            return true;
        }
    }

    public String getDepartmentShowName(long departmentID) {
        return getDepartmentShowName(departmentID, null);
    }

    public String getDepartmentShowName(long departmentID, String splitStr) {
        // Negative ids return null without consulting the cache; getDepartmentIDPath below follows
        // the same rule.
        if (departmentID < 0) {
            return null;
        }
        return DepartmentCache.getShowDepartmentName(departmentID, splitStr);
    }

    public Long[] getDepartmentIDPath(long departmentID) {
        if (departmentID < 0) {
            return null;
        }
        return DepartmentCache.getDepartmentPath(departmentID);
    }

    /**
     * Only the caches are changed here; there is no DAO call. The result starts as true, so if
     * removeCache throws and the cache is rebuilt, the method still returns true.
     */
    public boolean deleteDepartment(long departmentid) throws Exception {
        // 若缓存出现问题，这个时候再刷新缓存
        boolean ret = true;
        try {
            ret = DepartmentCache.removeCache(departmentid);
        } catch (Exception e) {
            DepartmentCache.reInit();
        }

        // 在删除某个部门时，与这个部门有关的用户都应该刷新缓存
        try {
            // The user-cache refresh runs whatever the department step returned. If it throws, all
            // user cache entries are dropped instead.
            UserCache.refreshAfterDelDepartment(departmentid);
        } catch (Exception e) {
            UserCache.removeAllCache();
        }
        return ret;
    }


    public JSONArray getDepartmentInfoPrivilege(long customRoleID, boolean containAllDepartment) throws Exception {
        // The super custom role skips filtering and gets the same output as getAllDepartmentInfo.
        if (customRoleID == CustomRoleControl.getInstance().getSuperCustomRoleID()) {
            return getAllDepartmentInfo(containAllDepartment);
        }
        JSONArray rr = new JSONArray();
        // With control type 0 the result is a single root object whose children are filtered by
        // the role. Any other type gives one entry per top-level node whose name matches the
        // role's department info.
        if (FSConfig.getInstance().getControl().getControlType() == 0) {
            rr.put(createPrivilegeJSONConfigFromRoot(customRoleID));
        } else {
            DepartmentTreeNode root = DepartmentCache.getRootNode();
            DepartmentTreeNode[] nodes = root.getNodes();
            JSONArray depAndRoleInfo = UserControl.getInstance().getAllDepAndCRoleInfo(customRoleID);
            if (!ArrayUtils.isEmpty(nodes)) {
                for (int i = 0; i < nodes.length; i++) {
                    if (hasDepartPrivilege(depAndRoleInfo, nodes[i])) {
                        rr.put(nodes[i].createJSONConfig());
                    }
                }
            }
        }
        // The all-departments entry is appended last, and only when the cache holds that id.
        if (containAllDepartment) {
            // 一起获得全体部门的信息
            Department all = getDepartment(CompanyRoleControl.getInstance().getDepartmentAllID());
            if (all != null) {
                rr.put(all.createJSONConfig());
            }
        }
        return rr;
    }


    /**
     * A linear scan that matches by department name alone. Entries without a departmentname key
     * are skipped, so two nodes with the same name both pass if either name is listed.
     */
    private boolean hasDepartPrivilege(JSONArray depAndRoleInfo, DepartmentTreeNode node) throws Exception {
        int size = depAndRoleInfo.length();
        for (int i = 0; i < size; i++) {
            JSONObject departObject = depAndRoleInfo.getJSONObject(i);
            if (departObject.has("departmentname")) {
                String departName = departObject.getString("departmentname");
                if (ComparatorUtils.equals(node.getDepartment().getName(), departName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The root object is always returned, and ChildNodes is set only when the role yields at least
     * one node. Each child is built with createJSONConfigIncludeParent so that its ancestors
     * appear in the tree.
     */
    private JSONObject createPrivilegeJSONConfigFromRoot(long customRoleID) throws JSONException {
        DepartmentTreeNode root = DepartmentCache.getRootNode();
        Department rootDepart = root.getDepartment();
        JSONObject rootConfig = rootDepart.createJSONConfig();
        // 首先获得用户管理权限下的所有节点，然后根据此节点下的机构,创建JSONConfig
        DepartmentTreeNode[] nodes = root.getNodes(customRoleID, null);
        if (!ArrayUtils.isEmpty(nodes)) {
            JSONArray subs = new JSONArray();
            for (int i = 0; i < nodes.length; i++) {
                subs.put(nodes[i].createJSONConfigIncludeParent(null));
            }
            rootConfig.put("ChildNodes", subs);
        }
        return rootConfig;
    }

    /**
     * 获取所有的机构
     *
     * @return a[{},{}]
     */
    public JSONArray getAllDepartmentInfo(boolean containAllDepartment) throws Exception {
        JSONArray rr = new JSONArray();
        // Uses the same control-type split as getDepartmentInfoPrivilege, but nothing is filtered:
        // type 0 gives the whole root tree and other types give every top-level node.
        if (FSConfig.getInstance().getControl().getControlType() == 0) {
            DepartmentTreeNode root = DepartmentCache.getRootNode();
            rr.put(root.createJSONConfig());
        } else {
            DepartmentTreeNode root = DepartmentCache.getRootNode();
            DepartmentTreeNode[] nodes = root.getNodes();
            if (!ArrayUtils.isEmpty(nodes)) {
                for (int i = 0; i < nodes.length; i++) {
                    rr.put(nodes[i].createJSONConfig());
                }
            }
        }
        if (containAllDepartment) {
            // 一起获得全体部门的信息
            Department all = getDepartment(CompanyRoleControl.getInstance().getDepartmentAllID());
            if (all != null) {
                rr.put(all.createJSONConfig());
            }
        }
        return rr;
    }
}
