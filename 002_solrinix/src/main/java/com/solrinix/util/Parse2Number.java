/*
 * Parses an arithmetic expression of decimal numbers, "%n" placeholders, + - * / and parentheses
 * into a tree of OperationNode, then evaluates it with BigDecimal. The constructor runs a
 * recursive-descent parser (expr, term, factor) fed by lexan. emit pushes operands and combined
 * nodes onto parseTree in postfix order, so the node left on the stack is the root. getValue can
 * then be called repeatedly with different arrays, and each "%n" reads placeHolders[n]. Parse
 * errors are thrown as RuntimeException.
 */
package com.solrinix.util;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * <p>Description: 将字符串表达式转为Number, 对于表达式中
 * 已字节%数字的表达式字符标记,在值的获取时被作为索引取值的数组的索引,
 * 返回其数组对于位置的值的计算结果</p>
 */

public class Parse2Number {

    /**
     * Token codes lexan returns for multi-character tokens and end of input; single operator
     * characters are returned as their own char values.
     */
    private static final int NUM = 256; //代表一个有效数字
    private static final int EOF = -1; //表达式结束
    private static final int ID = 259; //由%开头的标记
    private static final int DONE = 260; //表达式完成

    /**
     * Parser state: the current token, the read position in input, and the text of the last number
     * or placeholder token.
     */
    private int lookahead = 0;
    private int index = 0;
    private char[] input;

    private String tokenVal = null;

    /**
     * Holds BigDecimal, Byte and OperationNode operands waiting to be combined; after a successful
     * parse exactly the root remains.
     */
    private Stack parseTree = new Stack();

    /**
     * 二叉子树结构, 包含两个叶子节点以及一个计算符号,
     * 通过其setLeft()和setRight()保存左右叶子节点
     * 如果只含一个叶子节点, 还作为子树使用的话, 则省去
     * 一个setLeft()或setRight()的购装过程,
     * 节点的调用过程,则有自身的方法getValue()完成,
     * 运算符 opr 为0时表示只有一个叶子节点, 直接返回其值
     * 叶子节点Object左右分别对应两种类型的值
     * BigDecimal:数字
     * Byte:表达式中的形如%数字的标记字符
     */

    class OperationNode {
        private Object left;
        private int opr;
        private Object right;

        /**
         * Used when a placeholder holds a String that BigDecimal cannot parse, so such text counts
         * as zero.
         */
        private final BigDecimal DEFAULT = new BigDecimal(0.0);

        OperationNode() {

        }

        OperationNode(Object left, int opr, Object right) {
            this.setLeft(left);
            this.setOpr(opr);
            this.setRight(right);
        }

        public Number getValue(Object[] placeHolders) {

            /**
             * 一对叶子节点通过运算符进行计算的过程,
             * 表达式中的形如%数字的标记字符,带含义在
             * 值的获取时被作为索引取值的数组的索引,
             * 一般是传入的placeHolder数组
             */

            BigDecimal L = getOperand(this.getLeft(), placeHolders),
                    R = getOperand(this.getRight(), placeHolders);

            //如果没给出运算符, 返回相应存在的子节点数据
            if (opr == 0) {
                // A single-operand root, such as the one for "5", returns the left value, or the
                // right one if the left is null.
                return (Number) ((L != null) ? L : R);
            }

            //LR都不能为空
            if (L == null || R == null)
                return null;

            BigDecimal ret;
            switch (opr) {
                case '+':
                    ret = L.add(R);
                    break;
                case '-':
                    ret = L.subtract(R);
                    break;
                case '*':
                    ret = L.multiply(R);
                    break;
                case '/':
                    // Division by zero gives 0 instead of throwing.
                    if (R.doubleValue() == 0) {
                        ret = new BigDecimal(0.0);
                    } else {
                        // The result keeps L's scale and rounds toward positive infinity, e.g.
                        // "7/2" gives 4 and "7.0/2" gives 3.5.
                        ret = L.divide(R, BigDecimal.ROUND_CEILING);
                    }
                    break;
                default:
                    throw new RuntimeException("不支持的运算符 " + opr);
            }

            return ret;
        }

        /**
         * Subtrees are evaluated first; a Byte is then replaced by the placeholder at that index,
         * which must be a String, a BigDecimal or null, since anything else fails the final cast.
         */
        private BigDecimal getOperand(Object oprand, Object[] placeHolders) {

            //计算非子叶子节点的数字
            if (oprand instanceof OperationNode) {
                oprand = ((OperationNode) oprand).getValue(placeHolders);
            }

            //计算表达式中变量的值
            if (oprand instanceof Byte) {

                // An index beyond the array throws ArrayIndexOutOfBoundsException; a null entry
                // makes the enclosing operation return null.
                oprand = placeHolders[((Byte) oprand).intValue()];

                if (oprand != null) {
                    //尝试转换字符串为大精度值
                    if (oprand instanceof String) {
                        try {
                            oprand = new BigDecimal((String) oprand);
                        } catch (Exception exp) {
                            oprand = DEFAULT;
                        }
                    }
                }
            }

            return (BigDecimal) oprand;

        }

        public void setLeft(Object left) {
            if (left instanceof String) {
                this.left = getOprByStr((String) left);
            } else {
                this.left = left;
            }
        }

        /**
         * Text starting with "%" becomes a Byte index, and any other text becomes a BigDecimal.
         */
        private Object getOprByStr(String str) {

            Object ret;
            if (str.startsWith("%")) {
                ret = new Byte(str.substring(1));
            } else {
                ret = new BigDecimal(str);
            }

            return ret;
        }

        public Object getLeft() {
            return left;
        }

        public void setOpr(int opr) {
            this.opr = opr;
        }

        public void setRight(Object right) {
            if (right instanceof String) {
                this.right = getOprByStr((String) right);
            } else {
                this.right = right;
            }
        }

        public Object getRight() {
            return right;
        }

        public String toString() {
            return "(" + left + " " + (char) opr + " " + right + ")";
        }
    }

    private OperationNode root = null;

    /**
     * Parses and evaluates in one call; keep an instance instead to reuse one parse with several
     * placeholder arrays.
     */
    public static Number parse2Number(String expr, Object[] placeHolders) {
        Parse2Number p2n = new Parse2Number(expr);
        return p2n.parse2Number(placeHolders);
    }

    /**
     * Parsing happens here, so a malformed expression throws from the constructor.
     */
    public Parse2Number(String expr) {
        input = expr.toCharArray();
        root = this.parce();
    }

    public Number parse2Number(Object[] placeHolders) {
        return this.getValue(placeHolders);
    }

    public Number getValue(Object[] placeHolders) {
        return this.root.getValue(placeHolders);
    }

    int getChar() {
        if (index >= input.length)
            return EOF;

        return input[index++];
    }

    /**
     * Steps back one character so the next getChar returns it again.
     */
    void ungetChar() {
        --index;
    }

    /**
     * 读入数字, 可能带小数点
     */
    String readNum(boolean canBeFloat) {
        int t;
        StringBuffer buf = new StringBuffer();
        boolean foundDot = false;
        // Reads digits and at most one dot; for a placeholder canBeFloat is false, so "%12" yields
        // "12".
        while (true) {

            t = getChar();
            if (t != EOF && Character.isDigit((char) t)) {
                buf.append((char) t);
            } else if (canBeFloat && t == '.' && !foundDot) {
                foundDot = true;
                buf.append((char) t);
            } else {
                break;
            }
        }

        // The character that stopped the scan is pushed back for lexan; EOF was never consumed, so
        // nothing is pushed back then.
        if (t != EOF)
            ungetChar();
        return buf.toString();
    }

    /**
     * 表达式词法扫描
     */
    int lexan() {
        int t;
        do {
            t = getChar();
        }
        while (t == ' ' || t == '\t' || t == '\n');

        // The first digit is pushed back so readNum sees the whole number.
        if (Character.isDigit((char) t)) {
            ungetChar();
            tokenVal = readNum(true);
            return NUM;
        }

        //%号开头的标记, 其后的数字为占位数组的索引
        if (t == '%') {
            // The digits after "%" are the placeholder index; "%" without digits gives an empty
            // string, and new Byte then fails in emit; indexes must fit a byte, that is 0 to 127.
            tokenVal = readNum(false);
            return ID;
        }

        if (t == EOF)
            return DONE;

        // Operators, parentheses and any other character are returned as their own code, and
        // factor rejects the ones it does not expect.
        tokenVal = null;
        return t;
    }

    /**
     * 返回此过程树的根节点
     */
    OperationNode parce() {
        lookahead = lexan();
        expr(); //解析,并形成树
        // Leftover input after a complete expression, such as the ")" in "1)", is rejected.
        if (lookahead != DONE)
            error("不可识别符号:" + (char) lookahead);
        //从数树中弹出的为根节点

        Object node = parseTree.pop();
        if (node instanceof OperationNode)
            return (OperationNode) node;

        // A lone number or placeholder has no operator node, so it is wrapped with opr 0 and only
        // a left operand.
        OperationNode root = new OperationNode();
        root.setLeft(node);
        return root;
    }

    void expr() {
        int t;
        term();

        // Loops for left associativity: "1-2-3" becomes ((1-2)-3) because each operator is emitted
        // right after its right operand.
        while (true) {
            switch (lookahead) {
                case '+':
                case '-':
                    t = lookahead;
                    match(lookahead);
                    term();
                    emit(t, null);
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Binds * and / tighter than + and -: in "1+2*3", term consumes 2*3 before expr emits the +.
     */
    void term() {
        int t;
        factor();

        while (true) {
            switch (lookahead) {
                case '*':
                case '/':
                    t = lookahead;
                    match(lookahead);
                    factor();
                    emit(t, null);
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     *  生成终结符的子树
     */
    void factor() {

        // Operands are pushed before match moves on, because match overwrites tokenVal with the
        // next token.
        switch (lookahead) {
            case '('://括号开始
                match('(');
                expr();
                match(')');
                break;
            case NUM://数字
                emit(NUM, tokenVal);
                match(NUM);
                break;
            case ID://由%开头的标记
                emit(ID, tokenVal);
                match(ID);
                break;
            case DONE://结束
                error("缺少操作符");
            default:
                error("不可识别符号:" + (char) lookahead);
        }
    }

    /**
     * 读入下一个字符, 错误处理
     */
    void match(int t) {
        // Advances to the next token only when the current one is the expected one.
        if (lookahead == t)
            lookahead = lexan();
        else
            error("缺少字符：" + (char) t);
    }

    /**
     * 生成数数子树
     */
    void emit(int token, String tokenVal) {
        Object left, right;
        switch (token) {
            case '+':
            case '-':
            case '*':
            case '/':
                // The right operand was pushed last, so it is popped first.
                right = parseTree.pop();
                left = parseTree.pop();

                parseTree.push(new OperationNode(
                        left, //左子树
                        token, //运算符 
                        right)); //右子树
                break;
            case NUM:
                parseTree.push(new BigDecimal(tokenVal));
                break;
            case ID:
                parseTree.push(new Byte(tokenVal));
                break;
            default:
                break;
        }
    }


    void error(String err) {
        throw new RuntimeException(err);
    }


}
