/*
 * Keeps a set of integer half-open intervals sorted by start, merging overlapping or touching ones
 * on insert, and answers subtraction, search, shift and total-length questions over them. add and
 * sub keep the list ordered, so sub can stop early and find/findLast can scan from either end. or
 * and and are built from clone, add and sub and leave the receiver unchanged. Accessors hand out
 * copies of Block, while move shifts the stored blocks in place.
 */
package com.galvono.lib.util.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 时间范围，这个工具类可以对时间范围进行计算、查找
 * // 新建一个时间范围
 * TimeRange timeRange=new TimeRange();
 * // 往时间范围中加入时间片，时间单位任意，要保持统一。下面是往时间范围中加入“从0到5（不含）”这段时间
 * timeRange.add(0,5);
 * // 查找时间段，找不到时返回 Integer.MIN_VALUE
 * {@link TimeRange#findLast(int, int, int)}/{@link TimeRange#find(int, int, int)}
 * timeRange.findLast(起始时间,结束时间,要找的时间长度); // 或 timeRange.find()
 * // 从timeRange中移除从0到5的时间
 * timeRange.sub(0,5);
 * // 将当前timeRange内的所有时间片移动5个时间单位
 * timeRange.move(5);
 */
public class TimeRange {
	/**
	 * Sorted by start; once add has merged, no two blocks overlap or touch, but the two-argument
	 * constructor stores its block unchecked.
	 */
	private ArrayList<Block> blocks=new ArrayList<Block>();

	public TimeRange() {
	}

	/** 初始化时就增加一个时间片 */
	public TimeRange(int start,int end) {
		blocks.add(new Block(start,end));
	}

	/** 添加新的时间片 */
	public void add(int start,int end) {
		// Touching blocks merge too, since the test uses <= and >=: with [0,5] and [8,10],
		// add(5,8) absorbs both into [0,10].
		Block newBlock=new Block(start,end);
		// 合并所有重叠时间片
		for (Iterator<Block> iterator=this.blocks.iterator();iterator.hasNext();) {
			Block block=iterator.next();
			if (block.start<=newBlock.end&&block.end>=newBlock.start) {
				iterator.remove();
				newBlock.start=Math.min(newBlock.start,block.start);
				newBlock.end=Math.max(newBlock.end,block.end);
			}
		}
		this.blocks.add(newBlock);
		// 按顺序排序这些时间片
		Collections.sort(this.blocks);
	}

	/** 添加另一个时间范围 */
	public void add(TimeRange timeRage) {
		for (Block block:timeRage.blocks) {
			this.add(block.start,block.end);
		}
	}

	/** 去除一个时间片 */
	public void sub(int start,int end) {
		// Empty or reversed spans remove nothing.
		if (end<=start) {
			return;
		}
		for (int i=0;i<this.blocks.size();i++) {
			Block block=this.blocks.get(i);
			if (start>=block.end) {
				continue;// 当前时间片整体在要去除的区间之前
			} else if (end<=block.start) {
				return;// 后面的时间区间都不重叠
			}
			// 移除当前时间区间
			this.blocks.remove(i--);
			// 如果与当前时间区间有重叠会拆分出其与指定时间区间不重叠的部分
			if (start>block.start) {
				this.blocks.add(++i,new Block(block.start,start));
			}
			if (end<block.end) {
				this.blocks.add(++i,new Block(end,block.end));
			}
		}
	}

	/** 去除一个时间范围 */
	public void sub(TimeRange timeRange) {
		for (Block block:timeRange.blocks) {
			this.sub(block.start,block.end);
		}
	}

	/** 去除多个时间片 */
	public void sub(Block ...blocks) {
		for (Block block:blocks) {
			this.sub(block.start,block.end);
		}
	}

	/** 去除多个时间片 */
	public void sub(Iterable<Block> blocks) {
		for (Block block:blocks) {
			this.sub(block.start,block.end);
		}
	}

	/** 检查一个时间段是否处于一个时间片内 */
	public boolean contains(int start,int end) {
		for (Block block:this.blocks) {
			if (block.contains(start,end)) {
				return true;
			}
		}
		return false;
	}

	/** 从前往后找时间段，找start为新裁剪时间点 */
	public int find(int start,int end,int minLength) {
		// Returns the earliest point where minLength fits inside both the block and [start,end);
		// with blocks [0,5],[8,20], find(2,15,4) rejects the first (2+4>5) and returns 8.
		for (Block block:this.blocks) {
			int min=Math.max(start,block.start);
			if (min+minLength<=Math.min(end,block.end)) {
				return min;
			}
		}
		return Integer.MIN_VALUE;
	}

	/** 从后往前找时间段，找end-minLength为新裁剪时间点 */
	public int findLast(int start,int end,int minLength) {
		// Scans from the last block and returns the latest start that still fits; with the same
		// blocks findLast(2,15,4) gives 15-4=11.
		for (int i=this.blocks.size()-1;i>=0;i--) {
			Block block=this.blocks.get(i);
			int min=Math.max(start,block.start);
			int max=Math.min(end,block.end);
			if (min+minLength<=max) {
				return max-minLength;
			}
		}
		return Integer.MIN_VALUE;
	}

	/** 将所有时间片平移一个偏移量 */
	public void move(int offset) {
		// Shifting every block by the same offset keeps order and gaps, so no re-sort is needed.
		for (Block block:this.blocks) {
			block.start+=offset;
			block.end+=offset;
		}
	}

	/** 统计所有时间片的长度和 */
	public int sum() {
		int sum=0;
		for (Block block:this.blocks) {
			sum+=(block.end-block.start);
		}
		return sum;
	}

	/** 清除所有时间片 */
	public void clear() {
		this.blocks.clear();
	}

	/** 移除所有小于这个长度的时间片，需要先阅读源码再调用，避免误用 */
	public void removeSmallBlocks(int min) {
		// Removed blocks leave gaps, changing what sum, find and getStart report afterwards.
		for (Iterator<Block> iterator=this.blocks.iterator();iterator.hasNext();) {
			Block block=iterator.next();
			if (block.end-block.start<min) {
				iterator.remove();
			}
		}
	}

	/** 读取一段时间，将结果时间块复制返回 */
	public List<Block> findBlocks(int needed) {
		// Takes whole blocks from the front until needed is covered, then shortens the last copy
		// by the excess: needed 7 over [0,5],[8,20] yields [0,5],[8,10]. If the total falls short,
		// every block comes back whole; with needed 0 or less the first block is still copied and
		// cut to zero or negative length.
		List<Block> res=new ArrayList<Block>();
		for (Block block:this.blocks) {
			Block clone=block.clone();
			res.add(clone);
			needed-=(clone.end-clone.start);
			if (needed<=0) {
				clone.end+=needed;
				break;
			}
		}
		return res;
	}

	/** 从后往前读取一段时间，将结果时间块复制返回 */
	public List<Block> findLastBlocks(int needed) {
		List<Block> res=new ArrayList<Block>();
		// Mirror of findBlocks from the end, trimming the start of the last copy taken, so the
		// result is in descending order.
		for (int i=this.blocks.size()-1;i>=0;i--) {
			Block block=this.blocks.get(i);
			Block clone=block.clone();
			res.add(clone);
			needed-=(clone.end-clone.start);
			if (needed<=0) {
				clone.start-=needed;
				break;
			}
		}
		return res;
	}

	@Override
	public TimeRange clone() {
		// Copies each Block so later moves or edits on either range don't affect the other.
		TimeRange res=new TimeRange();
		for (Block block:this.blocks) {
			res.blocks.add(block.clone());
		}
		return res;
	}

	public TimeRange or(TimeRange timeRange) {
		TimeRange res=this.clone();
		res.add(timeRange);
		return res;
	}

	public TimeRange and(TimeRange timeRange) {
		// Intersection as this minus (this minus other): [0,10] with [5,20] gives diff [0,5], and
		// removing it from [0,10] leaves [5,10].
		TimeRange diff=this.clone();
		diff.sub(timeRange);
		TimeRange res=this.clone();
		res.sub(diff);
		return res;
	}

	public List<Block> getBlocks() {
		List<Block> res=new ArrayList<Block>();
		for (Block block:this.blocks) {
			res.add(block.clone());
		}
		return res;
	}

	public int getStart() {
		// Throws IndexOutOfBoundsException when the range is empty; getEnd does the same.
		return blocks.get(0).start;
	}

	public int getEnd() {
		return blocks.get(this.blocks.size()-1).end;
	}

	public static class Block implements Comparable<Block> {
		public int start;
		public int end;

		public Block(int start,int end) {
			this.start=start;
			this.end=end;
		}

		public boolean contains(int start,int end) {
			// Inclusive at both ends, so a block contains a span equal to itself.
			return this.start<=start&&this.end>=end;
		}

		@Override
		public int compareTo(Block block) {
			// Orders by start only; end plays no part.
			return this.start-block.start;
		}

		@Override
		public String toString() {
			return "["+start+","+end+"]";
		}

		@Override
		public Block clone() {
			return new Block(start,end);
		}
	}
}
