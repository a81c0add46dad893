#!/usr/bin/env python3
"""Writes raw points_{male,female}_{face,body_obverse,body_inverse}: one <Item Name Explain/> per
mole position, read by AcFaceResult through RawItems."""
from xml.sax.saxutils import quoteattr

face_common = [
    ("额头正中", "主事业有贵人扶持，早年得志，但性格刚强，宜戒急躁。"),
    ("印堂", "主心思细密，善于谋划；若痣色暗则多忧虑，宜放宽心胸。"),
    ("眉中", "眉中藏痣，主聪明有才，兄弟朋友得力，财运亦佳。"),
    ("眼尾", "主感情丰富，异性缘旺，婚恋上宜专一以免波折。"),
    ("鼻头", "主财运起伏，能赚也能花，宜量入为出。"),
    ("人中", "主子女缘薄或得子较晚，宜注意生殖方面的健康。"),
    ("嘴角", "主口福好，一生衣食无忧，但言多必失，宜慎言。"),
    ("下巴", "主晚年安稳，有田宅之福，家庭和睦。"),
    ("耳垂", "主福寿，为人孝顺，晚运亨通。"),
]
face_male = face_common + [("颧骨", "男子颧骨有痣，主掌权有魄力，但易与人争执，宜以和为贵。")]
face_female = face_common + [("颧骨", "女子颧骨有痣，主个性要强，持家有方，宜多体谅伴侣。")]
obverse = [
    ("颈前", "主性格随和，人缘好，但容易心软吃亏。"),
    ("胸口正中", "主胸怀宽广，有领导之才，事业易成。"),
    ("左胸", "主感情专一，重情重义，家庭观念强。"),
    ("右胸", "主心思灵活，善于交际，财运较好。"),
    ("腹部", "主食禄丰厚，一生不愁吃穿。"),
    ("手掌", "主手握财权，善于理财，积蓄有成。"),
    ("膝盖", "主奔波劳碌，多出行之事，宜注意腿脚。"),
    ("脚背", "主喜欢远行，见多识广，常在外地发展。"),
]
inverse = [
    ("后颈", "主性格固执，不轻易听人劝，但做事有恒心。"),
    ("肩膀", "主责任心重，肩负家庭重担，劳而有获。"),
    ("背心", "主得贵人暗中相助，逢凶化吉。"),
    ("腰部", "主财运稳健，为家中支柱，宜注意腰部健康。"),
    ("臀部", "主安逸享福，但宜勤勉，不可懒散。"),
    ("小腿后侧", "主奔走四方，辛劳中求财。"),
    ("脚跟", "主根基稳固，晚年有靠。"),
]

def write(name, rows):
    with open('src/main/res/raw/%s.xml' % name, 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<List>\n')
        for n, e in rows:
            f.write('  <Item Name=%s Explain=%s/>\n' % (quoteattr(n), quoteattr(e)))
        f.write('</List>\n')

write('points_male_face', face_male)
write('points_female_face', face_female)
write('points_male_body_obverse', obverse)
write('points_female_body_obverse', obverse[:2] + [("左胸", "女子左胸有痣，主温柔体贴，夫妻恩爱。")] + obverse[3:])
write('points_male_body_inverse', inverse)
write('points_female_body_inverse', inverse[:3] + [("腰部", "女子腰部有痣，主旺夫持家，财库丰盈。")] + inverse[4:])
