/*
 * Turns the engine's JSON array into a list of article nodes, in array order. For each object, the
 * type name picks a NodeType, its ordinal picks the node class from KINDS, and every other key is
 * copied by reflection into the public field of that name through set. A running count of open
 * LINK, POPUP and URLNODE marks clears cref on the nodes inside them. Any failure ends the whole
 * read with one IllegalArgumentException, and no partial list is returned.
 */
package com.evrivo.translation.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Builds an article's nodes from the engine's JSON: [{"type": NodeType name, field: value, ...}, ...]. */
public final class NodeReader
{
    /** The node class of each NodeType, in its order. */
    private static final Class[] KINDS = {TextNode.class, TextNode.class, LinkNode.class, ImageNode.class,
            SoundNode.class, TableNode.class, TableRowNode.class, TableCellNode.class, DivNode.class, Node.class,
            AnchorNode.class, SpanHblockNode.class, HideHeadNode.class, Node.class, SectionNode.class,
            InputNode.class, ItemNode.class, RefNode.class, UrlNode.class, ButtonNode.class, PopupNode.class,
            NoBreakNode.class, ElementToken.class, ListItemNode.class, GroupToken.class, DivisionNode.class};

    /**
     * Only static methods, so no instances.
     */
    private NodeReader()
    {
    }

    /**
     * Each key but "type" is set on the node's public field of that name; length follows the text.
     * Text inside a LINK, POPUP or URLNODE is no look-up word (cref false), so a tap reaches the link.
     */
    public static List<Node> read(String json)
    {
        List<Node> nodes = new ArrayList<Node>();
        // Number of LINK, POPUP and URLNODE marks opened and not yet closed at the current node.
        int links = 0;
        try
        {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                // valueOf throws on a name that is not a NodeType, which fails the whole read.
                NodeType type = NodeType.valueOf(object.getString("type"));
                // KINDS is indexed by ordinal, so it must list one class per NodeType in the same
                // order; HRULE and FLOATER use plain Node.
                Node node = (Node) KINDS[type.ordinal()].newInstance();
                node.type = type;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); )
                {
                    String key = keys.next();
                    // A key with no public field of that name on the node's class makes getField
                    // throw, which fails the read.
                    if (!key.equals("type"))
                        set(node, node.getClass().getField(key), object.get(key));
                }
                // This runs after the fields are set, so the text's length overrides any length
                // key.
                if (node.text != null)
                    node.length = node.text.length();
                if (type == NodeType.LINK || type == NodeType.POPUP || type == NodeType.URLNODE)
                    links += node.closing ? -1 : 1;
                // The &= keeps a false cref given in the JSON. Example: an opening LINK raises
                // links to 1, so that node and the text after it get false. The closing LINK
                // brings links back to 0 before this line, so the closing node itself keeps its
                // cref.
                node.cref &= links == 0;
                nodes.add(node);
            }
        }
        catch (Exception e)
        {
            // Reflection, JSON and parse errors all surface as this one exception, with the cause
            // kept.
            throw new IllegalArgumentException("Bad article: " + e.getMessage(), e);
        }
        return nodes;
    }

    private static void set(Node node, Field field, Object value) throws Exception
    {
        // The conversion is chosen by the field's declared type, not by the type of the JSON
        // value.
        Class type = field.getType();
        // JSON numbers may arrive as Integer, Long or Double, so intValue narrows whichever it is;
        // 2.7 would become 2.
        if (type == int.class)
            field.setInt(node, ((Number) value).intValue());
        else if (type == String[].class)
        {
            // A String[] field needs a JSON array; each element is read with getString.
            JSONArray array = (JSONArray) value;
            String[] strings = new String[array.length()];
            for (int i = 0; i < strings.length; i++)
                strings[i] = array.getString(i);
            field.set(node, strings);
        }
        else if (type.isEnum())
            field.set(node, Enum.valueOf(type, (String) value));
        else
            field.set(node, value);
    }
}
